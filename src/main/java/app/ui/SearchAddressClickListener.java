/*
 * Forwards a tap on a search result row to the adapter's ItemClickListener, along with the result
 * and the position captured when the row was bound.
 */
package app.ui;

import android.view.View;

import app.model.PlaceSearchResult;

public class SearchAddressClickListener implements View.OnClickListener {

    public final SearchAddressAdapter adapter;
    public final PlaceSearchResult address;
    public final int position;

    public SearchAddressClickListener(SearchAddressAdapter adapter, PlaceSearchResult address, int position) {
        this.adapter = adapter;
        this.address = address;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter at click time rather than when the row was bound.
        adapter.listener.onItemClick(address, position);
    }
}
