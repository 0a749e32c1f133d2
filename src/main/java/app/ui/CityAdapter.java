/*
 * Generic name list that ClubAdapter reuses by overriding nameOf and isSelected. As written for
 * cities, nameOf casts to ClubCategory, so any other item type must override it. isSelected
 * compares references, so the selected city must be the same object as the list entry, not an
 * equal copy.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.Activity.SelectCountryClubActivity;
import com.solrolio.bringnt.R;

import java.util.List;

import app.listener.ItemClickListener;
import app.model.ClubCategory;

/**
 * Golf city names for SelectCountryClubActivity. The row of SelectCountryClubActivity.selectedCity is
 * highlighted; a tap reports the city and its bind-time position to the listener. ClubAdapter lists the clubs
 * the same way.
 */
public class CityAdapter<T> extends RecyclerView.Adapter {
    public Context context;
    public List<T> items;
    public ItemClickListener listener;

    public CityAdapter(Context context, List<T> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public String nameOf(T item) {
        return ((ClubCategory) item).getName();
    }

    public boolean isSelected(T item) {
        return SelectCountryClubActivity.selectedCity == item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.brand_item_view, parent, false);
        // The icon is hidden once, when the holder is created, because no bind shows it again.
        view.findViewById(R.id.car_brand_icon).setVisibility(View.GONE);
        // An empty anonymous subclass is needed because ViewHolder is abstract. The text view is
        // looked up on every bind rather than cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.brand_name)).setText(nameOf(item));
        // Both colours are set on every bind, so recycled rows lose a stale highlight.
        holder.itemView.setBackgroundResource(isSelected(item) ? R.color.grey_dark_fofo : R.color.pure_white);
        // The lambda captures the bind-time position, which can go stale after inserts or removals
        // that are not followed by a rebind.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
