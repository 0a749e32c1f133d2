package ub;

/** Stands in for Proj4's units (obf ub.d_2, not served): the known ones c and the metre b. */
public final class d_2 {
    public static c_2 b = new c_2();
    /**
     * Proj4 lists more units.
     */
    public static c_2[] c = {b};

    static {
        b.p = "m";
        b.q = "metre";
        b.r = "meters";
    }
}
