package r7;

/** Stands in for Firestore's TargetData (obf r7.p0_2; not served). */
public final class p0_2 {
    public final q7.f0_2 target;
    public final int targetId;
    public final long sequenceNumber;
    public final w_2 purpose;

    public p0_2(q7.f0_2 target, int targetId, long sequenceNumber, w_2 purpose) {
        this.target = target;
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
        this.purpose = purpose;
    }
}
