/*
 * Lists DeviceConnection keys, each row showing a fixed key icon, the device name and the address
 * regrouped into uppercase pairs separated by colons. keys starts empty, and nothing in this class
 * fills it; it is read through the public field, and getItemCount follows its size. Row clicks go
 * to RegisterKeyClickListener, which reads keys and listener from this adapter.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.ble.DeviceConnection;

public class DigitalKeyAdapter extends RecyclerView.Adapter {
    public List<DeviceConnection> keys = new ArrayList();
    public Context context;
    public KeyActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_register_key, parent, false);
        return new KeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        KeyViewHolder viewHolder = (KeyViewHolder) holder;
        // The current adapter position is read from the holder instead of using the position
        // argument.
        DeviceConnection key = keys.get(viewHolder.getAdapterPosition());

        Glide.with(DigitalKeyAdapter.this.context).load(R.drawable.icon_digital_key).into(viewHolder.keyImage);

        viewHolder.titleText.setText(key.device.getName());

        String address = key.device.getAddress();

        // Existing colons are removed first so that every address is regrouped the same way.
        if (address.contains(":")) {
            address = address.replace(":", "");
        }

        // Put a colon between every pair of characters
        StringBuilder stringBuilder = new StringBuilder();
        // n counts the characters since the last colon, which is inserted before the third, fifth
        // and later odd characters. "aabbcc" becomes "aa:bb:cc" and "abcde" becomes "ab:cd:e",
        // with no trailing colon.
        int n = 0;
        for (int i = 0; i < address.length(); i++) {
            if (n == 2) {
                stringBuilder.append(":");
                n = 0;
            }
            stringBuilder.append(address.charAt(i));
            n++;

        }

        // Uppercasing after grouping leaves the colons unchanged: "a1b2" shows "A1:B2".
        viewHolder.detailText.setText(stringBuilder.toString().toUpperCase());

        // The ripple background is set on each bind to give click feedback.
        viewHolder.itemView.setBackground(AppCompatResources.getDrawable(context, R.drawable.bg_white_ripple));
        viewHolder.itemView.setOnClickListener(new RegisterKeyClickListener(this, viewHolder));

    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    public DigitalKeyAdapter(Context context, KeyActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public class KeyViewHolder extends RecyclerView.ViewHolder {

        public ImageView keyImage;
        public TextView titleText, majorValue, minorValue, detailText;

        public KeyViewHolder(View view) {
            super(view);
            keyImage = view.findViewById(R.id.item_image);

            titleText = view.findViewById(R.id.item_title);
            detailText = view.findViewById(R.id.item_detail);
            majorValue = view.findViewById(R.id.item_major);
            minorValue = view.findViewById(R.id.item_minor);
        }
    }

    /**
     * Declares no methods; the click listener casts the instance to RegisterKeyObserver to reach
     * the activity.
     */
    public interface KeyActionListener {
    }
}
