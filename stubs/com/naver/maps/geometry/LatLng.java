package com.naver.maps.geometry;

import java.io.Serializable;

/** Stands in for the Naver map SDK's LatLng (not served): a latitude/longitude pair in degrees. */
public class LatLng implements Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** isValid: both values are numbers within the globe's range. */
    public boolean a() {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }

    @Override
    public String toString() {
        return "LatLng{latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
