/*
 * Sliding-panel listener for OfflineMainActivity that logs every state change and keeps the panel
 * out of the anchored position. onPanelSlide ignores offsets; when a change lands on ANCHORED, the
 * activity's sliding_layout is set to COLLAPSED, so a half-open panel snaps closed instead of
 * staying partly open.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * OfflineMainActivity custom panel 상태 변화 감지 Listener
 */
public class PanelStateListener implements SlidingUpPanelLayout.PanelSlideListener {
    public final OfflineMainActivity activity;

    public PanelStateListener(OfflineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(View view, float v) {}

    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState prevState, SlidingUpPanelLayout.PanelState newState) {
        Log.i("SlidingPanelLayout", "previsouState :" + prevState + "// newState:" + newState);

        if (newState == SlidingUpPanelLayout.PanelState.ANCHORED){
            activity.sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

}
