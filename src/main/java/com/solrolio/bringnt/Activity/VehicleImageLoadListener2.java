package com.solrolio.bringnt.Activity;

import android.view.View;

/**
 * Both callbacks hide the progress bar and show the image view, so the view appears whichever
 * callback runs. Both return false.
 */
public class VehicleImageLoadListener2 implements w2.f_2 {

    public final VehicleManagementActivity activity;

    public VehicleImageLoadListener2(VehicleManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean b(g2.q_2 e, Object model, x2.h_2 target, boolean isFirstResource) {
        activity.progressBar.setVisibility(View.GONE);
        activity.carImage.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, x2.h_2 target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        activity.progressBar.setVisibility(View.GONE);
        activity.carImage.setVisibility(View.VISIBLE); // 이미지가 로드되면 ImageView 보이게
        return false; // 기본 처리를 계속 진행
    }}
