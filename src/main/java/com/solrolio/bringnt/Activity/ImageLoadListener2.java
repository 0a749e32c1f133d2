package com.solrolio.bringnt.Activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the progress bar and shows the image view once a load ends.
 */
public class ImageLoadListener2 implements RequestListener<Drawable> {
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public ImageLoadListener2(VehicleManagementActivity activity, ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A failed load also ends the spinner, so the image view never stays hidden.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Success takes the same path as failure, so both views end in the same state.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return false;
    }
}
