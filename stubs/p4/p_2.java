package p4;

/** Stands in for Play services location's settings result wrapper (obf p4.p_2, internal). */
public class p_2 {
    public final Object callback;

    public p_2(Object callback) {
        this.callback = callback;
    }
}
