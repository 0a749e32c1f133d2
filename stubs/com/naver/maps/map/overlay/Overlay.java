package com.naver.maps.map.overlay;

import com.naver.maps.map.NaverMap;

/** Stands in for the Naver map SDK's Overlay (not served): something shown on one map at a time. */
public abstract class Overlay {
    public NaverMap map;

    public void setMap(NaverMap map) {
        if (this.map != null) this.map.overlays.remove(this);
        this.map = map;
        if (map != null) map.overlays.add(this);
    }
}
