package com.naver.maps.map;

import com.naver.maps.map.renderer.MapRenderer;

/** Stands in for the Naver map SDK's runnable (obf z_2, not served) that hands the delegate's frame-rate limit to the renderer. */
public class z_2 implements Runnable {
    public final a0_2 delegate;
    public final MapRenderer renderer;

    public z_2(a0_2 delegate, MapRenderer renderer) {
        this.delegate = delegate;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.i = delegate.i;
    }
}
