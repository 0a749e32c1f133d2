package com.naver.maps.map;

import android.content.Context;
import android.view.TextureView;

import com.naver.maps.map.renderer.MapRenderer;

import render.CustomRendererBase;

/** Stands in for the Naver map SDK's TextureView renderer (obf f_2, not served). */
public class f_2 extends MapRenderer {
    public f_2(MapView mapView, Context context, TextureView surface, Class<? extends CustomRendererBase> custom,
               boolean translucent, boolean msaa) {
    }
}
