package tb;

/** Stands in for Proj4's transverse Mercator projection (obf tb.d2_2, not served): zone T, south S. */
public class d2_2 extends o1_2 {
    public int T;
    public boolean S;
}
