package com.solrolio.bringnt.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.a_2;

import g2.q_2;
import app.glide.f_2;
import x2.h_2;

/**
 * Both callbacks hide the progress bar and show the image, so the spinner ends whichever way the
 * load finishes.
 */
public class VehicleImageLoadListener implements f_2 {
    public final ProgressBar progressBar;
    public final ImageView imageView;
    /**
     * The activity argument is not stored.
     */
    public VehicleImageLoadListener(VehicleManagementActivity vehicleManagementActivity, ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }
    @Override
    public boolean b(q_2 e, Object obj, h_2 target, boolean z) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return false;
    }
    @Override
    public boolean a(Object obj, Object obj2, h_2 target, a_2 dataSource, boolean z) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return false;
    }
}
