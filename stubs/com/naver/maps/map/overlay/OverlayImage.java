package com.naver.maps.map.overlay;

/** Stands in for the Naver map SDK's OverlayImage (not served): a marker icon taken from a drawable resource. */
public class OverlayImage {
    public final int resId;

    private OverlayImage(int resId) {
        this.resId = resId;
    }

    public static OverlayImage fromResource(int resId) {
        return new OverlayImage(resId);
    }
}
