/*
 * Lists place search results, each with a place name, a secondary address line and an icon chosen
 * from the entry's isHistory tag. Taps go through SearchAddressClickListener to the
 * ItemClickListener with the result and its bind-time position. The list is held by reference, so
 * a caller that changes it must notify the adapter for the view to update.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;

import java.util.List;

import app.listener.ItemClickListener;
import app.model.PlaceSearchResult;

public class SearchAddressAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<PlaceSearchResult> addresses;
    public ItemClickListener listener;

    public SearchAddressAdapter(Context context, List<PlaceSearchResult> addresses, ItemClickListener listener) {
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.search_address_item_view, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        PlaceSearchResult address = addresses.get(position);
        viewHolder.placeNameView.setText(address.getPlaceName());
        // TextUtils.isEmpty covers both null and "", so either falls back to the road address
        // name.
        viewHolder.addressNameView.setText(TextUtils.isEmpty(address.getAddressName()) ? address.getRoadAddressName() : address.getAddressName());

        // isHistory returns a tag string that is compared ignoring case. Any tag other than the
        // four listed, such as "SEARCH", gets the generic location icon, and every branch sets an
        // icon so recycled rows never keep an old one.
        if (address.isHistory().equalsIgnoreCase("HISTORY")) {
            viewHolder.iconView.setImageResource(R.drawable.icon__history);
        } else if (address.isHistory().equalsIgnoreCase("HOME")) {
            viewHolder.iconView.setImageResource(R.drawable.path);
        }else if (address.isHistory().equalsIgnoreCase("OFFICE")) {
            viewHolder.iconView.setImageResource(R.drawable.shape);
        }else if (address.isHistory().equalsIgnoreCase("FAV")) {
            viewHolder.iconView.setImageResource(R.drawable.icon__settings__favorite_places);
        }else  viewHolder.iconView.setImageResource(R.drawable.ic_location);

        // A new listener per bind captures this row's result and position.
        viewHolder.itemView.setOnClickListener(new SearchAddressClickListener(this, address, position));
    }



    public class AddressViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView placeNameView, addressNameView;

        public AddressViewHolder(View view) {
            super(view);

            // The icon view is found under the car_brand_icon id in this layout.
            iconView = view.findViewById(R.id.car_brand_icon);
            placeNameView = view.findViewById(R.id.address_name);
            addressNameView = view.findViewById(R.id.address_sub_name);

        }
    }
}
