package com.naver.maps.map;

import android.content.res.TypedArray;

import com.naver.maps.geometry.LatLngBounds;

import java.util.HashSet;
import java.util.Set;

import render.CustomRendererBase;

/** Stands in for the Naver map SDK's NaverMapOptions (obf j_2, not served): the options MapView reads from its attributes. */
public class j_2 {
    public CameraPosition r;
    /** the extent the camera stays in */
    public LatLngBounds s;
    /** min and max zoom */
    public float t, u = 21.0F;
    public final int[] v = new int[4];
    public int w;
    public NaverMap.c_2 x = NaverMap.c_2.Basic;
    public final Set<String> y = new HashSet<>();
    public boolean z, A;
    public float B, C, D, E;
    public boolean F;
    public int G, H, I, J;
    public boolean K, L, M, N, O;
    public float P, Q, R;
    public boolean S, T, U, V, W, Y;
    public int Z;
    /** content padding: left, top, right, bottom */
    public final int[] a0 = new int[4];
    public int b0;
    public boolean c0, d0, e0, f0, g0;
    public Class<? extends CustomRendererBase> h0;
    public boolean i0;

    /** Reads an extent written as "north,east,south,west" in degrees. */
    public static LatLngBounds a(TypedArray a, int index) {
        String value = a.getString(index);
        if (value == null) {
            return null;
        }
        String[] e = value.split(",");
        return new LatLngBounds(Double.parseDouble(e[0].trim()), Double.parseDouble(e[1].trim()),
                Double.parseDouble(e[2].trim()), Double.parseDouble(e[3].trim()));
    }

    public void b(int left, int top, int right, int bottom) {
        a0[0] = left;
        a0[1] = top;
        a0[2] = right;
        a0[3] = bottom;
    }
}
