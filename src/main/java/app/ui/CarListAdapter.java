/*
 * Displays a list of CarModelItem rows in a RecyclerView. setItems replaces the backing list and
 * rebinds everything, onCreateViewHolder inflates one row per holder, and onBindViewHolder fills
 * in the Glide thumbnail, the registration number and a status badge. The badge depends on whether
 * each car's device id equals the adapter's deviceId, so a row can show the layout's default
 * badge, a green sharing badge or no badge. The holder keeps the badge's original text and
 * background so a recycled row can return to the default look after it has shown the sharing
 * style.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import item.CarModelItem;

public class CarListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list: setItems copies entries into this instance instead of keeping the
     * caller's list.
     */
    public List<CarModelItem> cars = new ArrayList<>();
    public Context context;
    public CarSelectionListener listener;
    /**
     * Compared with every car's device id during binding, and equals is called on this value, so
     * it must be non-null.
     */
    public String deviceId;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_car_list, parent, false);
        return new CarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CarViewHolder carViewHolder = (CarViewHolder) holder;
        CarModelItem car = cars.get(carViewHolder.getAdapterPosition());
        Glide.with(context).load(car.getCarThumb()).centerCrop().into(carViewHolder.carThumb);
        carViewHolder.registrationText.setText(car.getRegistrationNumber());
        // A car on this device always shows the badge: a shared car gets the sharing text and
        // green background, and any other car gets the defaults captured in the holder.
        if (deviceId.equals(car.getDeviceId())) {
            carViewHolder.sharedBadge.setVisibility(View.VISIBLE);
            if (car.isShared()) {
                carViewHolder.sharedBadge.setText(context.getString(R.string.sharing));
                carViewHolder.sharedBadge.setBackground(context.getResources().getDrawable(R.drawable.corner_radius_green, null));
            } else {
                carViewHolder.sharedBadge.setText(carViewHolder.defaultBadgeText);
                carViewHolder.sharedBadge.setBackground(carViewHolder.defaultBadgeBackground);
            }
        } else {
            // A car from another device shows the badge only when it is shared; otherwise GONE
            // removes the badge from the layout.
            if (car.isShared()) {
                carViewHolder.sharedBadge.setVisibility(View.VISIBLE);
                carViewHolder.sharedBadge.setText(context.getString(R.string.sharing));
                carViewHolder.sharedBadge.setBackground(context.getResources().getDrawable(R.drawable.corner_radius_green, null));
            } else {
                carViewHolder.sharedBadge.setVisibility(View.GONE);
            }
        }
        // A new click listener is attached on every bind and holds this adapter and the holder.
        carViewHolder.itemView.setOnClickListener(new CarPopupClickListener(this, carViewHolder));
    }

    public class CarViewHolder extends RecyclerView.ViewHolder {

        public ImageView carThumb;
        public TextView registrationText;
        public TextView sharedBadge;
        /**
         * These are captured from the freshly inflated layout before any bind changes them, so a
         * recycled row that showed the sharing style can be reset when it is rebound for a car on
         * this device that is not shared.
         */
        private CharSequence defaultBadgeText;
        private Drawable defaultBadgeBackground;

        public CarViewHolder(@NonNull View itemView) {
            super(itemView);
            carThumb = itemView.findViewById(R.id.imageView);
            registrationText = itemView.findViewById(R.id.regTextView);
            sharedBadge = itemView.findViewById(R.id.mainTextView);
            defaultBadgeText = sharedBadge.getText();
            defaultBadgeBackground = sharedBadge.getBackground();
        }

    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    public interface CarSelectionListener {
    }

    /**
     * Null counts as an empty list, so the view is cleared instead of failing, and
     * notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<CarModelItem> items) {
        if (items == null) {
            items = new ArrayList<>();
        }

        this.cars.clear();
        this.cars.addAll(items);
        notifyDataSetChanged();
    }

    public CarListAdapter(Context context, CarSelectionListener listener, String deviceId) {
        this.context = context;
        this.listener = listener;
        this.deviceId = deviceId;
    }

}
