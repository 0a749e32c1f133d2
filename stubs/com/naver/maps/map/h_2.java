package com.naver.maps.map;

import android.content.Context;

import com.naver.maps.map.renderer.MapRenderer;

import render.CustomRendererBase;

/** Stands in for the Naver map SDK's GL renderer (obf h_2, not served). */
public class h_2 extends MapRenderer {
    public h_2(MapView mapView, Context context, g_2 surface, Class<? extends CustomRendererBase> custom,
               boolean translucent, boolean msaa, boolean preserveContext, g_2 view) {
    }
}
