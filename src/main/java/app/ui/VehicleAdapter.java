/*
 * Shows the user's vehicles with registration number, brand and car name, image, a door-lock icon
 * and a badge. Each row gets two click listeners that report its position to the same
 * OnItemActionListener with different action codes: 1 from the delete button and 2 from the row
 * itself. The lock icon appears only for a device status of "VALID". The badge labels shared
 * vehicles, or the user's own main vehicle, found by comparing the owner id with the user id in
 * SessionPrefs.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;

import java.util.List;

import app.listener.OnItemActionListener;
import app.model.CarInfo;
import app.utils.SessionPrefs;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class VehicleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CarInfo> vehicles;
    public Context context;
    public OnItemActionListener listener;

    public VehicleAdapter(Context context, List<CarInfo> carInfoList, OnItemActionListener listener) {
        this.context = context;
        this.vehicles = carInfoList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.vehicle_item_view, parent, false);
        return new VehicleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VehicleViewHolder carItem = (VehicleViewHolder) holder;
        CarInfo vehicleInfo = vehicles.get(position);

        // The view named brandName holds the registration number. Brand and car name are joined in
        // vehicleModel as brand, " / ", car name.
        carItem.brandName.setText(vehicleInfo.getRegistrationNumber());
        carItem.vehicleModel.setText(vehicleInfo.getMasterCarInfo().getBrandName()
                + " / "
                + vehicleInfo.getMasterCarInfo().getCarName());
        Glide.with(context)
                .load(vehicleInfo.getMasterCarInfo().getCarImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(context, R.dimen._45sdp)))).into(carItem.vehicleIcon);
        // Both listeners capture the position at bind time, so the callback gets the index the row
        // had when it was last bound.
        carItem.deleteButton.setOnClickListener(new VehicleDeleteClickListener(this, position));
        carItem.itemView.setOnClickListener(new VehicleItemClickListener(this, position));
        // Only "VALID", in any case, shows the lock icon. Every other status hides it.
        if (vehicleInfo.getDeviceStatus().equalsIgnoreCase("VALID")) {
            carItem.doorLockIcon.setVisibility(View.VISIBLE);
        } else {
            carItem.doorLockIcon.setVisibility(View.GONE);
        }
        // The badge marks either a shared vehicle or the user's own main vehicle
        if (vehicleInfo.getSort() == 1 && vehicleInfo.getOwnerUserId().equalsIgnoreCase(SessionPrefs.getUserId(context)) || vehicleInfo.getIsShared()) {
            carItem.badgeLabel.setVisibility(View.VISIBLE);
            // Shared takes priority over main: a shared vehicle with sort 1 owned by the user gets
            // the green share label.
            if (vehicleInfo.getIsShared()) {
                carItem.badgeText.setText(context.getString(R.string.share));
                carItem.badgeText.setBackgroundTintList(context.getColorStateList(R.color.green_0a));
            } else {
                carItem.badgeText.setText(context.getString(R.string.main));
                carItem.badgeText.setBackgroundTintList(context.getColorStateList(R.color.blue_main));
            }
        } else {
            carItem.badgeLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    public class VehicleViewHolder extends RecyclerView.ViewHolder {

        public TextView brandName;
        public TextView vehicleModel;
        public ImageView deleteButton;

        public ImageView vehicleIcon;

        public ImageView doorLockIcon;
        public View badgeLabel;
        public TextView badgeText;

        public VehicleViewHolder(View view) {
            super(view);
            brandName = view.findViewById(R.id.brand_name);
            vehicleModel = view.findViewById(R.id.vehicle_model);
            deleteButton = view.findViewById(R.id.delete_item);
            vehicleIcon = view.findViewById(R.id.vehicle_icon);
            doorLockIcon = view.findViewById(R.id.door_lock_item);
            badgeLabel = view.findViewById(R.id.badge_label);
            badgeText = view.findViewById(R.id.badge_text);
        }
    }

}
