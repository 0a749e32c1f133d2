package qb;

import java.util.HashMap;
import java.util.Map;

/** Stands in for Proj4's registry (obf qb.h_2, not served): known datums b, ellipsoids c and projection classes a by name. */
public class h_2 {
    /**
     * These are empty here, so no datum or ellipsoid name is ever found; Proj4J's registry lists
     * the standard ones, such as WGS84.
     */
    public static rb.d_2[] b = {};
    public static rb.d_2[] c = {};
    public final Map<String, Class> a = new HashMap<>();
}
