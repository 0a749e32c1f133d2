package com.naver.maps.map.renderer.vulkan;

import com.naver.maps.map.renderer.MapRenderer;

/** Stands in for the Naver map SDK's VulkanMapRenderer (not served). */
public abstract class VulkanMapRenderer extends MapRenderer {
    /** Whether Vulkan can draw here: the stand-in has no Vulkan, so MapView takes the other renderer. */
    public boolean h() {
        return false;
    }
}
