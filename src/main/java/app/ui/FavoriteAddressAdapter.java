/*
 * Lists saved and recent places in RecyclerView rows, each with a place name, an address line and
 * an icon picked from the item's kind tag. Both texts get marquee styling. Each bind attaches an
 * address click listener that reports the place and its position to the listener passed in.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import app.listener.ItemClickListener;
import app.model.PlaceSearchResult;

import java.util.List;

public class FavoriteAddressAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<PlaceSearchResult> items;
    public ItemClickListener listener;

    public FavoriteAddressAdapter(Context context, List<PlaceSearchResult> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(context)
                .inflate(R.layout.fav_address_item_view, parent, false);

        return new FavoriteAddressViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FavoriteAddressViewHolder viewHolder = (FavoriteAddressViewHolder) holder;
        PlaceSearchResult item = items.get(position);

        viewHolder.placeNameView.setText(item.getPlaceName());
        // TextUtils.isEmpty treats null and "" alike. The row shows the lot address name when it
        // is present and falls back to the road address name otherwise.
        viewHolder.subNameView.setText(TextUtils.isEmpty(item.getAddress().getAddressName()) ?item.getRoadAddress().getAddressName():item.getAddress().getAddressName());
        // isHistory returns a tag that is compared case-insensitively, so "home" matches HOME.
        // HISTORY, HOME, OFFICE and FAV each get their own icon, and any other value gets the
        // generic location icon.
        if(item.isHistory().equalsIgnoreCase("HISTORY")){
            viewHolder.placeIcon.setImageResource(R.drawable.icon__history);
        } else  if(item.isHistory().equalsIgnoreCase("HOME")){
            viewHolder.placeIcon.setImageResource(R.drawable.path);
        } else  if(item.isHistory().equalsIgnoreCase("OFFICE")){
            viewHolder.placeIcon.setImageResource(R.drawable.shape);
        } else  if(item.isHistory().equalsIgnoreCase("FAV")){
            viewHolder.placeIcon.setImageResource(R.drawable.icon__settings__favorite_places);
        } else {
            viewHolder.placeIcon.setImageResource(R.drawable.ic_location );
        }

        Utils.setTextViewMarquee(viewHolder.placeNameView);
        Utils.setTextViewMarquee(viewHolder.subNameView);

        // Rebinding replaces the click listener, so a recycled row reports its current place and
        // position.
        viewHolder.itemView.setOnClickListener(new AddressClickListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the icon and the two text views found in the inflated row layout.
     */
    public class FavoriteAddressViewHolder extends RecyclerView.ViewHolder {
        public ImageView placeIcon;
        public TextView placeNameView;
        public TextView subNameView;

        public FavoriteAddressViewHolder(View itemView) {
            super(itemView);

            placeIcon = itemView.findViewById(R.id.place_icon);
            placeNameView = itemView.findViewById(R.id.place_name);
            subNameView = itemView.findViewById(R.id.place_sub_name);

        }
    }
}
