package com.naver.maps.map;

import android.content.Context;

import app.auth.ProjTask;

/**
 * Stands in for the Naver map SDK's internal map-ready listener (obf i_2, not served): once the map is
 * made it hands MapView the touch gesture handler (q), the mouse-wheel zoom (r) and the key and trackball
 * handler (s).
 */
public class i_2 implements OnMapReadyCallback {
    private final MapView mapView;
    private final Context context;

    public i_2(MapView mapView, Context context, MapControlsView controls) {
        this.mapView = mapView;
        this.context = context;
    }

    @Override
    public void onMapReady(NaverMap map) {
        mapView.q = map.e.gestures = new c0_2(context, map);
        mapView.r = new ProjTask(map);
        x_2 keys = new x_2();
        keys.a = map;
        keys.b = map.c;
        mapView.s = keys;
    }
}
