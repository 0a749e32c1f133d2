package app.auth;

/** Stands in for the math helpers of the library fragments (renamed, not served). */
public final class MathUtils {
    private MathUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Brings value into [min, max) by whole turns of the range: wrap(190, -180, 180) is -170. */
    public static double wrap(double value, double min, double max) {
        double range = max - min;
        return ((value - min) % range + range) % range + min;
    }

    /** Throws IllegalArgumentException with the formatted message when the condition is false. */
    public static void checkArgument(boolean condition, String message, Object... args) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(message, args));
        }
    }
}
