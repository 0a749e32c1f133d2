package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the Naver map SDK's PolygonOverlay (not served): a filled area with the given corners. */
public class PolygonOverlay extends Overlay {
    public final List<LatLng> coords;
    public int color, outlineColor, outlineWidth;

    /**
     * Unlike the library, fewer than three corners are not rejected.
     */
    public PolygonOverlay(List<LatLng> coords) {
        this.coords = new ArrayList<>(coords);
    }

    public List<LatLng> getCoords() {
        return coords;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setOutlineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
    }
}
