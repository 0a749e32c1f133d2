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
    /** whether a gesture moved the camera since the idle listeners last heard */
    boolean moved;
    /** the map's touch gesture handler, once the map is ready */
    c0_2 gestures;

    public d0_2(NaverMap map, j_2 opts) {
        this.map = map;
        a = map.b;
        d = opts.a0.clone();
        e = opts.w;
    }

    /**
     * Tells the idle listeners once a gesture that moved the camera has left it idle; a drag leaves it idle
     * only when it ends, not after each step.
     */
    public void e() {
        if (k && moved && gestures.h != c0_2.d_2.DRAGSTART && gestures.h != c0_2.d_2.DRAG) {
            moved = false;
            map.idle();
        }
    }
}
