package com.naver.maps.map;

/** Stands in for the Naver map SDK's OnMapReadyCallback (not served; the fragment's obf p_2). */
public interface OnMapReadyCallback {
    void onMapReady(NaverMap naverMap);
}
