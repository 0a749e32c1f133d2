/*
 * Shows each CarModel's name in a brand_item_view row and colours it by support. Highlights the
 * row whose car code matches VehiclerSelectionActivity.selectedCarModel, and binds a
 * CarModelClickListener on each bind. The selection lives in that static field, not in the
 * adapter, so the owner must refresh rows for the highlight to move. The list is held by
 * reference, so changes to it also need a notify call.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.Activity.VehiclerSelectionActivity;
import com.solrolio.bringnt.R;

import java.util.List;

import app.listener.ItemClickListener;
import app.model.CarModel;

/**
 * Lists CarModel rows. Unsupported models are greyed out but still clickable.
 */
public class CarModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CarModel> brands;
    public Context context;
    public ItemClickListener listener;

    public CarModelAdapter(Context context, List<CarModel> brandList, ItemClickListener listener) {
        this.context = context;
        this.brands = brandList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context, not the parent's.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.brand_item_view, parent, false);
        return new BrandViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandViewHolder brandItem = (BrandViewHolder) holder;
        // The position indexes brands directly, so the list must not change without a notify call.
        CarModel brand = brands.get(position);

        brandItem.brandName.setText(brand.getCarName());
        // Supported models get the darker grey and unsupported ones the lighter grey. Each branch
        // sets a colour, so a recycled row never keeps the other one.
        if (brand.getIsSupported()) {
            brandItem.brandName.setTextColor(context.getColor(R.color.grey_33));
        } else {
            brandItem.brandName.setTextColor(context.getColor(R.color.grey_d433));
        }

        // Highlight the currently selected model
        if (VehiclerSelectionActivity.selectedCarModel != null && VehiclerSelectionActivity.selectedCarModel.getCarCode().equalsIgnoreCase(brand.getCarCode())) {
            // The match is on car code ignoring case, not on object identity, so a freshly fetched
            // list still shows the selection.
            brandItem.itemView.setBackgroundResource(R.color.grey_dark_fofo);
        } else {
            // Both branches set a background so a recycled row does not keep the highlight.
            brandItem.itemView.setBackgroundResource(R.color.pure_white);
        }
        // A new listener on every bind captures this row's model and its bind-time position.
        brandItem.itemView.setOnClickListener(new CarModelClickListener(this, brand, position));
    }

    @Override
    public int getItemCount() {
        // brands must be non-null.
        return brands.size();
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {

        public ImageView brandIcon;
        public TextView brandName;

        public BrandViewHolder(View view) {
            super(view);
            brandIcon = view.findViewById(R.id.car_brand_icon);
            brandName = view.findViewById(R.id.brand_name);
            // The brand icon is hidden for every row, once per holder.
            brandIcon.setVisibility(View.GONE);
        }
    }

}
