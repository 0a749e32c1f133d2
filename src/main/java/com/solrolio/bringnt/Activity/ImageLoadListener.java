/*
 * Glide request listener that swaps a loading indicator for its image once a load ends, whether
 * the load succeeded or failed. Both callbacks hide the ProgressBar and show the ImageView, so the
 * image view appears even on failure, where Glide can place an error drawable if the request set
 * one.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener<Drawable> {
    public final ProgressBar progressBar;
    public final ImageView imageView;

    // Constructor to initialize ProgressBar and ImageView
    public ImageLoadListener(OfflineMainActivity activity, ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Hiding the spinner on failure as well keeps it from spinning forever when the image
        // cannot load.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return false; // returning false allows Glide to handle the failure
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return false; // returning false allows Glide to set the resource
    }
}
