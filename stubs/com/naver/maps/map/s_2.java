package com.naver.maps.map;

/**
 * Stands in for the Naver map SDK's styleable holder (obf s_2, not served). The app declares none of the
 * SDK's 56 map attributes, so each slot is 0 and MapView reads every option's default.
 */
public class s_2 {
    public static final int[] a = new int[56];
}
