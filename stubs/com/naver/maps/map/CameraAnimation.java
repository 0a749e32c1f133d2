package com.naver.maps.map;

/** Stands in for the Naver map SDK's CameraAnimation (not served; the fragment's obf a_2): how a camera move is animated. */
public enum CameraAnimation {
    None, Linear, Easing, Fly
}
