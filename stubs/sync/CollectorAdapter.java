package sync;

/** Stands in for the Firestore sequence-number consumer the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class CollectorAdapter {
    public final LruGarbageCollector.TopNCollector collector;
    public final int kind;

    public CollectorAdapter(LruGarbageCollector.TopNCollector collector, int kind) {
        this.collector = collector;
        this.kind = kind;
    }
}
