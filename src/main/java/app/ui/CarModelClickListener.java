/*
 * Click handler for one car model row, holding what was bound to it.
 */
package app.ui;

import android.view.View;

import app.model.CarModel;

public class CarModelClickListener implements View.OnClickListener {
    /**
     * The adapter's listener is read at click time, so a listener replaced on the adapter later
     * still gets the tap.
     */
    public final CarModelAdapter adapter;
    public final CarModel brand;
    public final int position;

    public CarModelClickListener(CarModelAdapter adapter, CarModel brand, int position) {
        this.adapter = adapter;
        this.brand = brand;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Hands the tapped model and its bind-time position to the adapter's listener.
        adapter.listener.onItemClick(brand, position);
    }
}
