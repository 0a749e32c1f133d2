package com.naver.maps.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.naver.maps.map.renderer.MapRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Naver map SDK's MapViewDelegate (obf a0_2, not served): holds the renderer and makes
 * the map on the next pass of the main loop, as a renderer's surface would be ready then; the callbacks
 * waiting for it run in order, MapView's own listener first.
 */
public class a0_2 {
    public final List<OnMapReadyCallback> b = new ArrayList<>();
    public final Context c;
    public final MapRenderer g;
    public NativeMapView h;
    /** the renderer's frame-rate limit (0: none) */
    public int i;
    /** state saved by onSaveInstanceState */
    public Bundle j;
    public NaverMap k;

    public a0_2(Context context, j_2 opts, MapRenderer renderer, MapControlsView controls, i_2 listener) {
        c = context;
        g = renderer;
        b.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            h = new NativeMapView(opts);
            k = new NaverMap(context, opts, controls, h);
            for (OnMapReadyCallback callback : b) {
                callback.onMapReady(k);
            }
            b.clear();
        });
    }
}
