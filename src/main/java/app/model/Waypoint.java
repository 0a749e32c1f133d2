/*
 * Immutable value with only a constructor; its fields are read by serialization.
 */
package app.model;

/** A stopover of a chauffeur order, sent as JSON {address, latitude, longitude}. */
public class Waypoint {
    private final String address;
    /**
     * Coordinates are strings, so the text the caller gives is sent unchanged.
     */
    private final String latitude;
    private final String longitude;

    public Waypoint(String address, String latitude, String longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
