package com.naver.maps.map;

/**
 * Stands in for the Naver map SDK's CameraUpdateParams (not served; the fragment's obf c_2): changes to
 * zoom, tilt and bearing. NaN leaves a value as it is.
 */
public class CameraUpdateParams {
    /** zoom to, zoom by, tilt to, tilt by, bearing to */
    public double c = Double.NaN, d = Double.NaN, e = Double.NaN, f = Double.NaN, g = Double.NaN;

    /** Turns the camera to the given bearing. */
    public void a(double bearing) {
        g = bearing;
    }

    /** Zooms by the given amount. */
    public void b(double delta) {
        d = delta;
        c = Double.NaN;
    }
}
