package app.geometry;

/** Stands in for the map gesture code's angle helper (renamed, not served). */
public final class AngleUtils {
    private AngleUtils() {
    }

    /** Degrees from the line (x0,y0)-(x1,y1) to the line (x2,y2)-(x3,y3), between -360 and 360. */
    public static float angleBetween(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        return (float) Math.toDegrees(Math.atan2(y3 - y2, x3 - x2) - Math.atan2(y1 - y0, x1 - x0));
    }
}
