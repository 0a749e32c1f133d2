/*
 * Forwards a row click to the PartAdapter's listener with the part and the position captured when
 * the row was bound.
 */
package app.ui;

import android.view.View;

import app.model.Product;

public class PartClickListener implements View.OnClickListener {
    public final PartAdapter adapter;
    public final Product part;
    public final int position;

    public PartClickListener(PartAdapter adapter, Product part, int position) {
        this.adapter = adapter;
        this.part = part;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(part, position);
    }
}
