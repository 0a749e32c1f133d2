package rb;

/** Stands in for Proj4's prime meridians (obf rb.h_2, not served). */
public final class h_2 {
    /** Longitude of a prime meridian given in degrees. */
    public static double b(String pm) {
        return Double.parseDouble(pm);
    }
}
