/*
 * Forwards a tap on an ongoing-service row to the adapter's listener, passing the request's data
 * map and the position recorded at bind time.
 */
package app.ui;

import android.view.View;

import java.util.HashMap;

public class OngoingClickListener implements View.OnClickListener {

    public final OngoingAdapter adapter;
    public final HashMap item;
    public final int position;

    public OngoingClickListener(OngoingAdapter adapter, HashMap item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(item, position);
    }
}
