package com.solrolio.bringnt.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Hides the spinner and shows the image view on both load failure and success, so neither outcome
 * leaves the spinner showing.
 */
public class ImageLoadListener implements w2.f_2 {
    public final ProgressBar progressBar;
    public final ImageView imageView;

    // Constructor to initialize ProgressBar and ImageView
    public ImageLoadListener(OfflineMainActivity activity, ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public boolean b(g2.q_2 e, Object model, x2.h_2 target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return false; // returning false allows Glide to handle the failure
    }

    @Override
    public boolean a(Object resource, Object model, x2.h_2 target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return false; // returning false allows Glide to set the resource
    }
}
