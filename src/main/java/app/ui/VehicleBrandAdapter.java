/*
 * Lists CarModelYear sub models, each as a single scrolling line "subName[start~end]". Text colour
 * depends on support, and the row is highlighted when it matches the static
 * VehiclerSelectionActivity.selectedSubModel. Taps go to SelectionClickListener with the entry and
 * its position. The highlight is read only at bind time, so rows change highlight only when they
 * are rebound after the selection changes.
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

import com.solrolio.bringnt.Activity.VehiclerSelectionActivity;
import com.solrolio.bringnt.R;

import java.util.List;

import app.listener.ItemClickListener;
import app.model.CarModelYear;

public class VehicleBrandAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<CarModelYear> brands;
    public ItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.brand_item_view, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BrandViewHolder viewHolder = (BrandViewHolder) holder;

        CarModelYear brand = brands.get(position);

        // There is no space before the bracket: "Sedan", 2015 and 2020 show as "Sedan[2015~2020]".
        viewHolder.name.setText(brand.getSubName()+"[" +brand.getStartYear() +"~"+brand.getEndYear()+"]");

        // A colour is set in both branches so a recycled row never keeps the colour of an earlier
        // entry. The highlight below needs a non-null selection and compares ids ignoring case.
        if (brand.getIsSupported())
            viewHolder.name.setTextColor(context.getColor(R.color.grey_33));
        else
            viewHolder.name.setTextColor(context.getColor(R.color.grey_d433));

        // Highlight the sub model that is currently selected
        if(VehiclerSelectionActivity.selectedSubModel !=null && VehiclerSelectionActivity.selectedSubModel.getId().equalsIgnoreCase(brand.getId()))
            viewHolder.itemView.setBackgroundResource(R.color.grey_dark_fofo);
        else
            viewHolder.itemView.setBackgroundResource(R.color.pure_white);

        // Marquee scrolling needs single-line text and a selected view; -1 repeats indefinitely.
        viewHolder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        viewHolder.name.setMarqueeRepeatLimit(-1);
        viewHolder.name.setSingleLine(true);
        viewHolder.name.setSelected(true);

        // The position is captured at bind time.
        viewHolder.itemView.setOnClickListener(new SelectionClickListener(this, brand,position));
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public VehicleBrandAdapter(Context context, List<CarModelYear> brands, ItemClickListener listener) {
        this.context = context;
        this.brands = brands;
        this.listener = listener;
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public BrandViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.car_brand_icon);
            name = view.findViewById(R.id.brand_name);
            // The icon is hidden once at creation; nothing in the bind shows it again.
            icon.setVisibility(View.GONE);
        }
    }
}
