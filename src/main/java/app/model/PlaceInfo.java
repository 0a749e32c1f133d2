/*
 * Immutable name and coordinate set once in the constructor.
 */
package app.model;

/** A named point of a service order (departure, arrival, stopover). */
public class PlaceInfo {
    private final String name;
    private final double lat;
    private final double lng;

    public PlaceInfo(String name, double lat, double lng) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
