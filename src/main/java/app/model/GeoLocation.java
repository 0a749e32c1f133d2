/*
 * Pairs a Firestore GeoPoint with a geohash string under the JSON keys geopoint and geohash,
 * offering plain accessors and a toString for logging.
 */
package app.model;

import com.google.firebase.firestore.GeoPoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoLocation {

    @Expose @SerializedName("geopoint")
        private GeoPoint geopoint;
    @Expose @SerializedName("geohash")
        private String geohash;

    public String getGeohash() {
        return geohash;
    }

    public GeoPoint getGeopoint() {
        return geopoint;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public void setGeopoint(GeoPoint geopoint) {
        this.geopoint = geopoint;
    }

    /**
     * Labels its output PointGeo, not the class name, and wraps the geohash in single quotes, so a
     * null geohash prints as 'null'.
     */
    @Override
    public String toString() {
        return "PointGeo{" + "geopoint=" + geopoint +
               ", geohash='" + geohash + '\'' +
               '}';
    }
}
