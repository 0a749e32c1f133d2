package com.solrolio.bringnt.Activity;

import android.util.Log;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainSlidingPanelListener implements SlidingUpPanelLayout.d_2 {
    public final MainActivity activity;

    public MainSlidingPanelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(View view, float slideOffset) {

    }

    @Override
    public void b(View view, SlidingUpPanelLayout.e_2 previousState, SlidingUpPanelLayout.e_2 newState) {
        Log.i("SlidingPanelLayout", "previsouState :" + previousState + "// newState:" + newState);
        if (newState == SlidingUpPanelLayout.e_2.ANCHORED) {
            activity.slidingLayout.setPanelState(SlidingUpPanelLayout.e_2.COLLAPSED);
        }
    }
}
