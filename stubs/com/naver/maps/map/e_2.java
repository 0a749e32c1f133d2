package com.naver.maps.map;

import android.content.Context;

import com.naver.maps.map.renderer.vulkan.VulkanMapRenderer;

import render.CustomRendererBase;
import surface.VulkanSurfaceView;

/** Stands in for the Naver map SDK's Vulkan renderer (obf e_2, not served). */
public class e_2 extends VulkanMapRenderer {
    public e_2(MapView mapView, Context context, VulkanSurfaceView surface, Class<? extends CustomRendererBase> custom,
               boolean translucent, boolean msaa) {
    }
}
