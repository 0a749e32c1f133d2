/*
 * Glide listener that hides the progress bar and shows the image view once a load ends, whether it
 * failed or succeeded.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class VehicleImageLoadListener implements RequestListener {
    public final ProgressBar progressBar;
    public final ImageView imageView;
    /**
     * The activity argument is not stored; only the two views are used.
     */
    public VehicleImageLoadListener(VehicleManagementActivity vehicleManagementActivity, ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }
    @Override
    public boolean onLoadFailed(GlideException e, Object obj, Target target, boolean z) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // Returning false leaves Glide's own handling in place, so Glide still sets the error
        // placeholder or the loaded image on the target.
        return false;
    }
    @Override
    public boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return false;
    }
}
