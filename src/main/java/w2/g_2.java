/*
 * Glide request options with two static factories, y and z, each returning new options with only a
 * transformation or only a disk cache strategy applied.
 */
package w2;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public class g_2 extends BaseRequestOptions<g_2> {
    public static g_2 y(Transformation<Bitmap> transformation) {
        return new g_2().transform(transformation);
    }
    public static g_2 z(DiskCacheStrategy requestBuilder) {
        return new g_2().diskCacheStrategy(requestBuilder);
    }
}
