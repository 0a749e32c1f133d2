package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the Naver map SDK's PathOverlay (not served): a line through the given points. */
public class PathOverlay extends Overlay {
    public List<LatLng> coords = new ArrayList<>();
    public int color, outlineColor;

    /**
     * Unlike the library, fewer than two points are not rejected.
     */
    public void setCoords(List<LatLng> coords) {
        this.coords = new ArrayList<>(coords);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }
}
