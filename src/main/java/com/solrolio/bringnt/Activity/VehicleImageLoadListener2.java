package com.solrolio.bringnt.Activity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.view.View;

/**
 * Both callbacks hide the progress bar and show the image view, so the view appears whichever
 * callback runs. Both return false.
 */
public class VehicleImageLoadListener2 implements RequestListener {

    public final VehicleManagementActivity activity;

    public VehicleImageLoadListener2(VehicleManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        activity.progressBar.setVisibility(View.GONE);
        activity.carImage.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        activity.progressBar.setVisibility(View.GONE);
        activity.carImage.setVisibility(View.VISIBLE); // 이미지가 로드되면 ImageView 보이게
        return false; // 기본 처리를 계속 진행
    }}
