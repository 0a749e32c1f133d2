/*
 * Forwards a tap on a time-slot row to the event adapter's listener, with the slot and the
 * position recorded when the row was bound.
 */
package app.ui;

import android.view.View;

import app.model.TimeSlot;

public class EventClickListener implements View.OnClickListener {

    public final EventAdapter adapter;
    public final TimeSlot item;
    public final int position;

    public EventClickListener(EventAdapter adapter, TimeSlot item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(item, position);
    }
}
