package da;

/** Stands in for a Proj4 angle helper (obf da.f_2, not served). */
public final class f_2 {
    /** Degrees, minutes and seconds to degrees; the sign of the degrees applies to all three. */
    public static double j(double degrees, double minutes, double seconds) {
        double value = Math.abs(degrees) + minutes / 60.0 + seconds / 3600.0;
        return degrees < 0 ? -value : value;
    }
}
