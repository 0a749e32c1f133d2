/*
 * Glide listener for a car image; it hides the loading spinner and shows the image view whether
 * the load fails or succeeds.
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

/**
 * MainActivity 이미지 로딩 Listener
 */
public class MainCarImageLoadListener implements RequestListener<Drawable> {

    /**
     * Spinner and image view are fixed per listener, one pair per image load.
     */
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public MainCarImageLoadListener(MainActivity activity, ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    /**
     * Called when the image fails to load. The spinner hides and the image view shows its default
     * image.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Display default image and hide progress bar.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // Returning false lets Glide go on as usual, so an error drawable set on the request, if
        // any, is still applied.
        return false;
    }

    /**
     * Called on success. Both outcomes end the same way, so the spinner never stays visible.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Hide progress bar and show image.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // Returning false lets Glide set the loaded drawable on its target.
        return false;
    }
}
