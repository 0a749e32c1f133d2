/*
 * ItemTouchHelper callback that lets rows be dragged only vertically. Each drag step swaps two
 * rows in the adapter's vehicles list and tells the adapter. When the row is dropped, the
 * adapter's listener gets the row's final position with action 3.
 */
package touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.ui.VehicleAdapter;

/**
 * Drag-to-reorder for the vehicle list: a long press drags a row up or down, the adapter's list is
 * reordered as it moves, and on release the listener gets action 3 (save the order).
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    public final VehicleAdapter adapter;

    public ItemMoveCallback(VehicleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are UP|DOWN and swipe flags are 0, so a swipe never starts and onSwiped stays
        // empty.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPos = from.getAdapterPosition();
        int toPos = to.getAdapterPosition();
        // onMove fires once per row crossed, so swapping neighbours keeps the order: dragging row
        // 0 to position 2 swaps 0 and 1, then 1 and 2.
        Collections.swap(adapter.vehicles, fromPos, toPos);
        adapter.notifyItemMoved(fromPos, toPos);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Because the swaps have already moved the row, getAdapterPosition here is the position
        // where it was dropped.
        adapter.listener.onItemAction(viewHolder.getAdapterPosition(), 3);
    }
}
