/*
 * Retry click handler tied to one step row.
 */
package app.ui;

import android.view.View;

import app.model.ServiceHistory;

/**
 * The retry button of a step whose dispatch failed: asks the adapter's listener for action 2 (a new
 * dispatch) on that step. Cancelling sends 1 or 3 (CancelServiceClickListener).
 */
public class NoticeListCallback implements View.OnClickListener {
    public final StepDetailsAdapter adapter;
    public final ServiceHistory step;

    public NoticeListCallback(StepDetailsAdapter adapter, ServiceHistory step) {
        this.adapter = adapter;
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        // Passes the step object rather than a position, so the listener acts on that exact entry.
        // adapter.listener must be set.
        adapter.listener.onAction(step, 2);
    }
}
