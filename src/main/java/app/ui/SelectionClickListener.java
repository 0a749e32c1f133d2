/*
 * Forwards a click to the VehicleBrandAdapter's listener with the CarModelYear item and the
 * position given at construction. The listener is read from the adapter when the click happens.
 */
package app.ui;

import android.view.View;

import app.model.CarModelYear;

public class SelectionClickListener implements View.OnClickListener {
    public final VehicleBrandAdapter adapter;
    public final CarModelYear item;
    public final int position;

    public SelectionClickListener(VehicleBrandAdapter adapter, CarModelYear item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(item, position);
    }
}
