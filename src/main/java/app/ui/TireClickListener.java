/*
 * Forwards a tire row tap to the adapter's listener with the product and the position captured
 * when the row was bound.
 */
package app.ui;

import android.view.View;

import app.model.Product;

public class TireClickListener implements View.OnClickListener {
    public final TireAdapter adapter;
    public final Product item;
    public final int position;

    public TireClickListener(TireAdapter adapter, Product item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(item, position);
    }
}
