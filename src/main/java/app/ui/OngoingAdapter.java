/*
 * Renders ongoing service requests stored as Firestore document snapshots. Each bind reads the
 * snapshot's data map once and derives a service title and a one-line description from the call
 * type and its returnKey sub-map. It loads the car picture with Glide and uses the last
 * serviceHistory entry to decide the status text, its colour and the error icon. The divider is
 * hidden on the last row only when dividerMode is 0. Taps report the data map, not the snapshot,
 * through an ongoing click listener.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.firestore.DocumentSnapshot;

import app.listener.ItemClickListener;
import com.google.firebase.Timestamp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OngoingAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Holds DocumentSnapshot objects typed as Object. onBindViewHolder casts each one and reads
     * its data map.
     */
    public List<Object> items;
    public ItemClickListener listener;
    /**
     * A value of 0 hides the divider under the last row. Any other value keeps it on every row.
     */
    public int dividerMode;

    public OngoingAdapter(Context context, List<Object> items, ItemClickListener listener, int dividerMode) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.dividerMode = dividerMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(context)
                .inflate(R.layout.ongoing_item_view, parent, false);

        return new OngoingViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OngoingViewHolder viewHolder = (OngoingViewHolder) holder;
        HashMap item = (HashMap) ((DocumentSnapshot) items.get(position)).getData();

        // The service title is computed from callType, using an empty string when the key is
        // missing. Wash and parts bookings may have a second service appended below.
        String serviceName = Utils.getFromKorText((item.get("callType") != null) ? item.get("callType").toString() : "");

        String content = "";
        // Each call type reads its own keys from the returnKey map. A call type not listed here
        // leaves the description empty.
        switch ((String) item.get("callType")) {
            case "AIR":
                content = (String) ((HashMap) item.get("returnKey")).get("airport_name");
                break;
            case "OIL":
                HashMap returnHashMap = (HashMap) item.get("returnKey");
                ArrayList arrayList = (ArrayList) returnHashMap.get("oil_product_items");
                // Only the first oil product's name is shown.
                content = ((HashMap) arrayList.get(0)).get("pname").toString();
                break;
            case "GOLF":
                content = (String) ((HashMap) item.get("returnKey")).get("cc_name");
                break;
            case "TIRE":
                content = (String) ((HashMap) item.get("returnKey")).get("tire_product_name");
                break;
            case "WASH":
                content = (String) ((HashMap) item.get("returnKey")).get("wash_product_name");
                if (((HashMap) item.get("returnKey")).get("parts_product_items") != null) {
                    // A wash that also holds parts items gets the visit-change label appended,
                    // giving "<wash title> + <label>".
                    serviceName = new StringBuilder(serviceName).append(" + ").append(context.getString(R.string.change_of_visit)).toString();
                }
                break;
            case "PARTS":
                ArrayList<HashMap> partsArrayList = (ArrayList<HashMap>) ((HashMap) item.get("returnKey")).get("parts_product_items");
                // Shows the first part name followed by the total count. With three parts whose
                // first is "Filter", the text is "Filter", the etc string, "3" and the case
                // string, separated by spaces.
                content = partsArrayList.get(0).get("pname") + " " + context.getString(R.string.etc) + " " + partsArrayList.size() + " " + context.getString(R.string.case_val);
                if (((HashMap) item.get("returnKey")).get("wash_product_name") != null) {
                    // Parts booked together with a wash get the visit-wash label appended in the
                    // same way.
                    serviceName = new StringBuilder(serviceName).append(" + ").append(context.getString(R.string.visit_wash)).toString();
                }
                break;
            case "CHAUFFEUR":
            // For an arrival name of "AB Seoul Station", the search for a space starts at index 4,
            // finds the one at index 8 and keeps "Station". If no space is found, indexOf gives
            // -1, so the whole name is kept.
            case "DELIVERY":
                // Keep the part of the arrival name after the first space from index 4 on
                content = item.get("arrivalName").toString().substring((item.get("arrivalName").toString().indexOf(" ", 4) + 1), item.get("arrivalName").toString().length());
                break;
            case "CUSTOM_VISITING":
                content = Utils.getServiceItemName(context, (HashMap) item.get("returnKey"));
                break;
            case "CUSTOM":
                // Keeps the text before the first " (", so "Premium wash (SUV)" becomes "Premium
                // wash". A name without it is kept whole.
                content = ((HashMap) item.get("returnKey")).get("custom_product_name").toString().split(" \\(")[0];
                break;
        }

        viewHolder.serviceNameView.setText(serviceName);
        viewHolder.descView.setText(content);
        viewHolder.regNumView.setText((String) item.get("registrationNumber"));

        Utils.setTextViewMarquee(viewHolder.descView);

        viewHolder.serviceIcon.setImageDrawable(Utils.serviceIconConverter(context, (String) item.get("callType")));

        // Loads masterCarInfo.carImg into the car icon, with the corners rounded by a radius that
        // Utils derives from a dimension resource.
        Glide.with(context)
                .load(((HashMap) item.get("masterCarInfo"))
                        .get("carImg"))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(context, R.dimen._22sdp))))
                .into(viewHolder.carIcon);

        List<HashMap> serviceHistory = (List<HashMap>) item.get("serviceHistory");

        // Only the last history entry counts as the current status. DISPATCHING_FAILED swaps the
        // time text for the error icon.
        if (item.get("serviceHistory") != null && ((List<HashMap>) item.get("serviceHistory")).size() > 0) {

            if (((HashMap) ((List<HashMap>) item.get("serviceHistory")).get(((List<HashMap>) item.get("serviceHistory")).size() - 1)).get("action").toString().equalsIgnoreCase("DISPATCHING_FAILED")) {
                viewHolder.errorIcon.setVisibility(View.VISIBLE);
                viewHolder.serviceTimeView.setVisibility(View.GONE);

            } else {
                // isDone is unboxed to a primitive, so this branch expects the key to hold a
                // Boolean.
                boolean result = (boolean) item.get("isDone");
                Log.i("ServiceDetailAdapter check", "result : " + result);
                viewHolder.errorIcon.setVisibility(View.GONE);
                viewHolder.serviceTimeView.setVisibility(View.VISIBLE);

                // Finished items show a summarized time. Others show the raw time in "M/d HH:mm"
                // form, such as "3/7 09:05", using the device's default time zone. In that case
                // the time must be a Timestamp.
                viewHolder.serviceTimeView.setText(((HashMap) ((List<HashMap>) item.get("serviceHistory")).get(((List<HashMap>) item.get("serviceHistory")).size() - 1)).get("actionText").toString() + " ("
                        + ((boolean) item.get("isDone") ? Utils.getTimeToSummerizedString(context, ((HashMap) ((List<HashMap>) item.get("serviceHistory")).get(((List<HashMap>) item.get("serviceHistory")).size() - 1)).get("time")) :
                        new SimpleDateFormat("M/d HH:mm").format(((Timestamp) ((HashMap) ((List<HashMap>) item.get("serviceHistory")).get(((List<HashMap>) item.get("serviceHistory")).size() - 1)).get("time")).toDate())) + ")");

            }

        } else {
            // With no history, the error icon is hidden and the time view is made visible. No time
            // text is written here.
            viewHolder.errorIcon.setVisibility(View.GONE);
            viewHolder.serviceTimeView.setVisibility(View.VISIBLE);
        }

        // The colour step reads the same last action again. An empty or missing history leaves
        // actionType empty, so it falls to the default colour.
        String actionType = "";
        if (serviceHistory != null && serviceHistory.size() > 0) {
            actionType = (String) serviceHistory.get(serviceHistory.size() - 1).get("action");
        }
        // CANCELLED and FAILED get the brown colour. COMPLETED and every other action get the blue
        // one.
        if (actionType.equalsIgnoreCase("CANCELLED") || actionType.equalsIgnoreCase("FAILED")) {
            viewHolder.serviceTimeView.setTextColor(context.getColor(R.color.brown_ba));
        } else if (actionType.equalsIgnoreCase("COMPLETED")) {
            viewHolder.serviceTimeView.setTextColor(context.getColor(R.color.blue_255));
        } else {
            viewHolder.serviceTimeView.setTextColor(context.getColor(R.color.blue_255));
        }

        // With dividerMode 0 the last row hides its decoration view. Every other row, and every
        // row in other modes, shows it, which also resets recycled rows.
        if (dividerMode == 0 && position == items.size() - 1) {
            viewHolder.decoView.setVisibility(View.GONE);
        } else {
            viewHolder.decoView.setVisibility(View.VISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new OngoingClickListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the eight views of the ongoing row layout for binding.
     */
    public class OngoingViewHolder extends RecyclerView.ViewHolder {
        public TextView serviceNameView;
        public TextView descView;
        public TextView regNumView;
        public TextView serviceTimeView;
        public ImageView serviceIcon;
        public ImageView carIcon;
        public ImageView errorIcon;
        public TextView decoView;

        public OngoingViewHolder(View itemView) {
            super(itemView);
            serviceNameView = itemView.findViewById(R.id.service_name);
            descView = itemView.findViewById(R.id.serv_desc);
            regNumView = itemView.findViewById(R.id.car_reg_num);
            serviceTimeView = itemView.findViewById(R.id.service_time);
            serviceIcon = itemView.findViewById(R.id.ser_im);
            carIcon = itemView.findViewById(R.id.car_im);
            errorIcon = itemView.findViewById(R.id.error_im);
            decoView = itemView.findViewById(R.id.item_deco);
        }
    }
}
