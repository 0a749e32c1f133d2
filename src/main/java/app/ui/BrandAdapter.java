/*
 * Lists supported brands as rows of name and icon, shading the row whose code matches the brand
 * held in VehiclerSelectionActivity.selectedCompany. Each row's tap goes through a
 * BrandClickListener to the listener given to the constructor, which receives the SupportedItem
 * and its position.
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

import app.listener.ItemClickListener;
import app.model.SupportedItem;
import com.solrolio.bringnt.Activity.VehiclerSelectionActivity;
import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    public Context context;
    public List<SupportedItem> brands;
    public ItemClickListener listener;


    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
        SupportedItem item = brands.get(position);
        holder.nameText.setText(item.getName());
        // Utils.getDrawable resolves the item's img value against the context, and Glide loads the
        // result into the icon.
        Glide.with(context).load(Utils.getDrawable(context,item.getImg())).into(holder.icon);
        // The null check covers the state before any brand has been chosen, and codes are compared
        // ignoring case. A change to selectedCompany shows only on rows that are bound again
        // afterwards.
        if (VehiclerSelectionActivity.selectedCompany != null && VehiclerSelectionActivity.selectedCompany.getCode().equalsIgnoreCase(item.getCode())) {
            holder.itemView.setBackgroundColor(context.getColor(R.color.grey_dark_fofo));
        } else {
            // Both branches set a color because RecyclerView reuses holders; without the white
            // reset, a recycled row would keep the selected shade.
            holder.itemView.setBackgroundColor(context.getColor(R.color.pure_white));
        }

        holder.itemView.setOnClickListener(new BrandClickListener(this, item, position));
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.brand_item_view, parent, false);
        return new BrandViewHolder(view);
    }

    public BrandAdapter(Context context, List<SupportedItem> brands, ItemClickListener listener) {
        this.context = context;
        this.brands = brands;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;

        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.car_brand_icon);
            nameText = itemView.findViewById(R.id.brand_name);
        }
    }
}
