package w2;

import android.graphics.Bitmap;

import e2.i_2;
import g2.k_2;

public class g_2 extends a_2<g_2> {
    /**
     * Each factory starts from a new g_2, so no options carry over.
     */
    public static g_2 y(i_2<Bitmap> transformation) {
        return new g_2().t(transformation, true);
    }
    public static g_2 z(k_2 requestBuilder) {
        return new g_2().e(requestBuilder);
    }
}
