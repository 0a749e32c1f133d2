/*
 * Watches the main sliding panel and logs each state change. Whenever the panel reaches ANCHORED,
 * it is set straight back to COLLAPSED, so the anchored middle position never stays on screen.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainSlidingPanelListener implements SlidingUpPanelLayout.PanelSlideListener {
    public final MainActivity activity;

    public MainSlidingPanelListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Slide offsets are ignored; only state changes matter.
     */
    @Override
    public void onPanelSlide(View view, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        Log.i("SlidingPanelLayout", "previsouState :" + previousState + "// newState:" + newState);
        if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }
}
