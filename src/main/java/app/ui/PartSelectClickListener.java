/*
 * When a coupon row is tapped in selection mode, toggles the shared selection held in
 * MainRepository.regionInfo and then notifies the adapter's listener; outside selection mode the
 * tap is ignored.
 */
package app.ui;

import android.view.View;

import app.order.MainRepository;
import app.model.Coupon2;

public class PartSelectClickListener implements View.OnClickListener {
    public final CouponAdapter adapter;
    public final Coupon2 part;
    public final int position;

    public PartSelectClickListener(CouponAdapter adapter, Coupon2 part, int position) {
        this.adapter = adapter;
        this.part = part;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Selection is compared by reference, so an equal but distinct Coupon2 object counts as a
        // new selection.
        if (adapter.selectionMode) {
            // Clicking the selected entry again clears the selection
            if (MainRepository.regionInfo ==part)
                MainRepository.regionInfo =null;
            else
                MainRepository.regionInfo = part;

            // The listener is called after both select and deselect, with the same arguments, so
            // it must read regionInfo to learn the new state.
            adapter.listener.onItemClick(part, position);
        }
    }
}
