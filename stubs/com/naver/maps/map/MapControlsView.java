package com.naver.maps.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/** Stands in for the Naver map SDK's controls view (not served): here only the logo, a small grey box. */
public class MapControlsView extends FrameLayout {
    public final View u;

    public MapControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        u = new View(context);
        u.setBackgroundColor(Color.GRAY);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        addView(u, new LayoutParams(size * 3, size, Gravity.BOTTOM | Gravity.START));
    }
}
