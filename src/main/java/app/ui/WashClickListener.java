/*
 * Handles a tap on a wash row: it toggles the shared selection in MainRepository.userInfo, redraws
 * the adapter, then tells the adapter's listener.
 */
package app.ui;

import android.view.View;

import app.model.WashProduct;
import app.order.MainRepository;

public class WashClickListener implements View.OnClickListener {
    public final WashAdapter adapter;
    public final WashProduct wash;
    public final int position;

    public WashClickListener(WashAdapter adapter, WashProduct wash, int position) {
        this.adapter = adapter;
        this.wash = wash;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicking the selected wash again clears the selection
        MainRepository.userInfo = MainRepository.userInfo == wash ? null : wash;
        adapter.notifyDataSetChanged();
        adapter.listener.onItemClick(wash, position);
    }
}
