/*
 * Reports a press on the delete button as action 1 for the bound position to the VehicleAdapter's
 * OnItemActionListener.
 */
package app.ui;

import android.view.View;

public class VehicleDeleteClickListener implements View.OnClickListener {
    public final VehicleAdapter adapter;
    public final int position;

    public VehicleDeleteClickListener(VehicleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemAction(position, 1);
    }
}
