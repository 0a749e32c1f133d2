package com.naver.maps.map;

import com.naver.maps.geometry.LatLngBounds;

/**
 * Stands in for the Naver map SDK's NativeMapView (not served): the native engine's handle. Nothing is
 * drawn; it keeps the view size and reports the options it was made with.
 */
public class NativeMapView {
    public final j_2 o;
    /** width and height in pixels */
    public int g_3, h;

    public NativeMapView(j_2 opts) {
        o = opts;
    }

    public void i(int width, int height) {
        g_3 = width;
        h = height;
    }

    /** Frees caches on low memory; the stand-in holds none. */
    public void I() {
    }

    /** Stops drawing; the stand-in draws nothing. */
    public void E() {
    }

    public LatLngBounds F() {
        return o.s;
    }

    public double G() {
        return o.t;
    }

    public double H() {
        return o.u;
    }

    public boolean L() {
        return o.A;
    }

    public float M() {
        return o.B;
    }

    public float N() {
        return o.C;
    }

    public float O() {
        return o.D;
    }

    public float P() {
        return o.E;
    }
}
