/*
 * Lays out service menu entries as RecyclerView rows, each with an icon resource and a name. Each
 * bind attaches a service click listener that reports the entry and its position to the
 * constructor's listener. It also gives the icon the shared touch listener that lets the parent
 * keep intercepting touches.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;

import app.listener.ItemClickListener;
import app.model.ServiceMenuItem;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ServiceMenuItem> items;
    public ItemClickListener listener;

    public ServiceAdapter(Context context, List<ServiceMenuItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(context)
                .inflate(R.layout.service_item_view, parent, false);

        return new ServiceViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ServiceViewHolder viewHolder = (ServiceViewHolder) holder;
        ServiceMenuItem item = items.get(position);
        // getIcon is used as a drawable resource id, so it must name an existing drawable.
        viewHolder.iconView.setImageResource(item.getIcon());
        viewHolder.nameView.setText(item.getName());
        viewHolder.itemView.setOnClickListener(new ServiceClickListener(this, item, position));
        // Because the shared listener returns false, the icon's own touch handling still runs as
        // usual after it.
        viewHolder.iconView.setOnTouchListener(DisallowInterceptTouchListener.INSTANCE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the icon and name views of the row.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.service_icon);
            nameView = itemView.findViewById(R.id.service_name);
        }
    }
}
