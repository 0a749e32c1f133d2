/*
 * Reports a tap on a vehicle row as action 2 for the bound position to the VehicleAdapter's
 * OnItemActionListener.
 */
package app.ui;

import android.view.View;

public class VehicleItemClickListener implements View.OnClickListener {
    public final VehicleAdapter adapter;
    public final int position;

    public VehicleItemClickListener(VehicleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemAction(position, 2);
    }
}
