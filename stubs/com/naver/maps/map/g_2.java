package com.naver.maps.map;

import android.content.Context;
import android.view.View;

/** Stands in for the Naver map SDK's GL surface view (obf g_2, not served): a plain view in the map's background colour. */
public class g_2 extends View {
    public g_2(MapView mapView, Context context, j_2 opts) {
        super(context);
        setBackgroundColor(opts.H);
    }
}
