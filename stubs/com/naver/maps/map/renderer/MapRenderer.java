package com.naver.maps.map.renderer;

/** Stands in for the Naver map SDK's MapRenderer (not served): draws nothing; its events run at once. */
public abstract class MapRenderer {
    /** frame-rate limit (0: none) */
    public int i;

    public void queueEvent(Runnable event) {
        event.run();
    }

    /** Stops drawing; the stand-in draws nothing. */
    public void e() {
    }
}
