package tb;

/** Stands in for a zoned Proj4 projection (obf tb.z_2, not served): south Y. */
public class z_2 extends o1_2 {
    public boolean Y;
}
