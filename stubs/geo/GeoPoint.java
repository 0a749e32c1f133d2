package geo;

/** Stands in for a library's geographic point (renamed, not served). */
public class GeoPoint {
    public double latitude, longitude;
}
