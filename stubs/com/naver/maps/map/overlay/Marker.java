package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

/** Stands in for the Naver map SDK's Marker (not served): an icon at a position. */
public class Marker extends Overlay {
    public LatLng position;
    public OverlayImage icon;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(OverlayImage icon) {
        this.icon = icon;
    }
}
