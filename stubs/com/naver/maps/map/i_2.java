package com.naver.maps.map;

import android.content.Context;

import app.auth.ProjTask;

/**
 * Stands in for the Naver map SDK's internal map-ready listener (obf i_2, not served): once the map is
 * made it hands MapView the mouse-wheel zoom (r) and the key and trackball handler (s). The stand-in has
 * no touch gesture handler, so MapView's q stays null.
 */
public class i_2 implements OnMapReadyCallback {
    private final MapView mapView;

    public i_2(MapView mapView, Context context, MapControlsView controls) {
        this.mapView = mapView;
    }

    @Override
    public void onMapReady(NaverMap map) {
        mapView.r = new ProjTask(map);
        x_2 keys = new x_2();
        keys.a = map;
        keys.b = map.c;
        mapView.s = keys;
    }
}
