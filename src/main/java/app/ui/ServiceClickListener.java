/*
 * Forwards a tap on a service menu row to the service adapter's listener, passing the menu entry
 * and the position recorded when the row was bound.
 */
package app.ui;

import android.view.View;

import app.model.ServiceMenuItem;

public class ServiceClickListener implements View.OnClickListener {

    public final ServiceAdapter adapter;
    public final ServiceMenuItem item;
    public final int position;

    public ServiceClickListener(ServiceAdapter adapter, ServiceMenuItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(item, position);
    }
}
