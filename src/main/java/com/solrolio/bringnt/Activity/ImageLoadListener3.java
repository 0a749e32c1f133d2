package com.solrolio.bringnt.Activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Swaps the spinner for the image once Glide finishes, whether the load worked or not.
 */
public class ImageLoadListener3 implements RequestListener {
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public ImageLoadListener3(VehicleManagementActivity vehicleManagementActivity, ProgressBar progressBar2, ImageView imageView2) {
        this.progressBar = progressBar2;
        this.imageView = imageView2;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean z) {
        this.progressBar.setVisibility(8);
        this.imageView.setVisibility(0);
        // Returning false lets Glide go on with its normal handling of the target, such as setting
        // the error or loaded drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
        this.progressBar.setVisibility(8);
        this.imageView.setVisibility(0);
        return false;
    }
}
