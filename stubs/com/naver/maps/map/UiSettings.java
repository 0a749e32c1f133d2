package com.naver.maps.map;

import android.widget.FrameLayout;

/**
 * Stands in for the Naver map SDK's UiSettings (not served; the fragment's obf t_2): which gestures act
 * and which controls show. The stand-in view draws no controls; their flags are kept for the saved state.
 */
public class UiSettings {
    public final MapControlsView a;
    /** scroll, zoom, tilt, rotate and stop gestures */
    public boolean d = true, e = true, f = true, g = true, h = true;
    /** scroll, zoom and rotate friction */
    public float i = 0.088F, j = 0.12375F, k = 0.19333F;
    public int c;
    public boolean l, m, n, o = true, p = true, q = true, r = true;

    public UiSettings(MapControlsView controls) {
        a = controls;
    }

    public void a(boolean shown) {
        o = shown;
    }

    public void b(boolean shown) {
        p = shown;
    }

    public void e(boolean shown) {
        q = shown;
    }

    public void f(boolean shown) {
        r = shown;
    }

    /** Sets the logo's gravity. */
    public void c(int gravity) {
        if (a != null) {
            ((FrameLayout.LayoutParams) a.u.getLayoutParams()).gravity = gravity;
            a.u.requestLayout();
        }
    }
}
