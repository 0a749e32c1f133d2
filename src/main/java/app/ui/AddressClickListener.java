/*
 * Forwards a tap on a favorite-address row to the owning adapter's listener, passing the row's
 * place result and the position captured when the row was bound.
 */
package app.ui;

import android.view.View;

import app.model.PlaceSearchResult;

public class AddressClickListener implements View.OnClickListener {

    public final FavoriteAddressAdapter adapter;
    public final PlaceSearchResult item;
    public final int position;

    public AddressClickListener(FavoriteAddressAdapter adapter, PlaceSearchResult item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(item, position);
    }
}
