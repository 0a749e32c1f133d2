package app.ui;

import android.view.View;

import app.model.CarModel;

public class BrandClickListener2 implements View.OnClickListener {
    public final BrandAdapter2 adapter;
    public final CarModel brand;
    public final int position;

    public BrandClickListener2(BrandAdapter2 adapter, CarModel brand, int position) {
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
