package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

/** Stands in for the Naver map SDK's LocationOverlay (not served): the user's position and heading; one per map. */
public class LocationOverlay extends Overlay {
    public boolean visible;
    public LatLng position;
    public float bearing;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }
}
