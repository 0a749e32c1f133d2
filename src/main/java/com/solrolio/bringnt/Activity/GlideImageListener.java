/*
 * Glide request listener that swaps a progress bar for its image view once loading ends, whether
 * the image arrived or the load failed.
 */
package com.solrolio.bringnt.Activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideImageListener implements RequestListener {

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
                                   DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // Both outcomes make the same visibility swap, so the progress bar never stays visible
        // after a request finishes.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // Returning false lets Glide go on and set the resource on the target itself.
        return false;
    }
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public GlideImageListener(VehiclerSelectionActivity activity, ProgressBar progressBar, ImageView imageView) {

        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // Returning false leaves the failure to Glide's normal handling instead of marking it as
        // consumed.
        return false;
    }
}
