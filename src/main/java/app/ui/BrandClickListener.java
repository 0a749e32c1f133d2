/*
 * Forwards a brand row tap to the adapter's listener with the item and the position captured at
 * bind time, which can lag if rows move without being rebound.
 */
package app.ui;

import android.view.View;

import app.model.SupportedItem;

public class BrandClickListener implements View.OnClickListener {
    public final BrandAdapter adapter;
    public final SupportedItem item;
    public final int position;

    public BrandClickListener(BrandAdapter adapter, SupportedItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(item, position);
    }
}
