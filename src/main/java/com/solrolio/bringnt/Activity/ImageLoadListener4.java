package com.solrolio.bringnt.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * MainActivity 이미지 로딩 Listener
 */
public class ImageLoadListener4 implements w2.f_2 {

    public final ProgressBar progressBar;
    public final ImageView imageView;

    public ImageLoadListener4(MainActivity activity, ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    /**
     * Called when the image fails to load. The spinner hides and the image view shows its default
     * image.
     */
    @Override
    public boolean b(g2.q_2 e, Object model, x2.h_2 target, boolean isFirstResource) {
        // Display default image and hide progress bar.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Called on success. Both outcomes end the same way, so the spinner never stays visible.
     */
    @Override
    public boolean a(Object resource, Object model, x2.h_2 target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        // Hide progress bar and show image.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return false;
    }
}
