package com.naver.maps.map;

/** Stands in for the Naver map SDK's Transform (obf d0_2, not served): the camera state kept with the engine. */
public class d0_2 {
    public final NaverMap map;
    public final NativeMapView a;
    /** content padding, and the animation duration in ms */
    public final int[] d;
    public final int e;
    /** whether the gestures have left the camera idle */
    public boolean k;

    public d0_2(NaverMap map, j_2 opts) {
        this.map = map;
        a = map.b;
        d = opts.a0.clone();
        e = opts.w;
    }

    /** Tells the idle listeners once the gestures have left the camera idle. */
    public void e() {
        if (k) {
            map.idle();
        }
    }
}
