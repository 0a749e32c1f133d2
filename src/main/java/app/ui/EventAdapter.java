/*
 * Shows a list of time slots as RecyclerView rows, with one text per slot taken from its time
 * detail. Each bind attaches a fresh click listener that carries the slot and its position and
 * reports taps to the listener supplied at construction.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;

import app.listener.ItemClickListener;
import app.model.TimeSlot;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<TimeSlot> items;
    public ItemClickListener listener;

    public EventAdapter(Context context, List<TimeSlot> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(context)
                .inflate(R.layout.event_item_view, parent, false);

        return new EventViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EventViewHolder viewHolder = (EventViewHolder) holder;
        // The list is kept by reference as given, so changes to it show up only after the adapter
        // is notified.
        TimeSlot item = items.get(position);
        viewHolder.timeView.setText(item.getTimeDetail());
        // Replacing the listener on each bind keeps a recycled row from reporting the slot it
        // showed before.
        viewHolder.itemView.setOnClickListener(new EventClickListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the single time text view so that binding skips the lookup.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;

        public EventViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time_name);
        }
    }
}
