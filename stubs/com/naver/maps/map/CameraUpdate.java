package com.naver.maps.map;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

/**
 * Stands in for the Naver map SDK's CameraUpdate (not served; the fragment's obf b_2): one camera move,
 * applied by NaverMap.moveCamera.
 */
public class CameraUpdate {
    /** pivot as a position, pivot on screen, animation, duration (-1: default), reason, finish and cancel callbacks */
    public LatLng a;
    public PointF b;
    public CameraAnimation c = CameraAnimation.None;
    public long d = -1L;
    public int e;
    public Runnable f, g;
    public LatLng target;
    public PointF scrollBy;
    public CameraUpdateParams params;

    public static CameraUpdate scrollTo(LatLng target) {
        CameraUpdate u = new CameraUpdate();
        u.target = target;
        return u;
    }

    /**
     * Unlike the Naver SDK, which picks a zoom that fits the bounds, this only centres the camera
     * and keeps the current zoom.
     */
    public static CameraUpdate fitBounds(LatLngBounds bounds) {
        return scrollTo(bounds.getCenter());
    }

    /** Moves the map on screen by the given distance in pixels. */
    public static CameraUpdate f(PointF delta) {
        CameraUpdate u = new CameraUpdate();
        u.scrollBy = delta;
        return u;
    }

    public static CameraUpdate h(CameraUpdateParams params) {
        CameraUpdate u = new CameraUpdate();
        u.params = params;
        return u;
    }

    /** Zooms to the given level. */
    public static CameraUpdate i(double zoom) {
        CameraUpdateParams p = new CameraUpdateParams();
        p.c = zoom;
        return h(p);
    }

    public CameraUpdate animate(CameraAnimation animation, long duration) {
        c = animation;
        d = duration;
        return this;
    }
}
