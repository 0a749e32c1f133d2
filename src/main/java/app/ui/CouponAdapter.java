/*
 * Binds a list of coupons into RecyclerView rows built from the coupon item layout. Each bind
 * builds a three-colour coupon title, shows the point value as currency, highlights the row whose
 * item is a shared repository object, and switches between a manage icon and coupon text depending
 * on the selection mode fixed at construction. Taps go to a part-select click listener that holds
 * this adapter, the item and its position.
 */
package app.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import app.listener.ItemClickListener;
import app.model.Coupon2;
import app.order.MainRepository;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Coupon2> items;
    public ItemClickListener listener;
    /**
     * When true, rows show the manage icon instead of the coupon text. It is set once in the
     * constructor and applied on every bind.
     */
    public boolean selectionMode;

    public CouponAdapter(Context context, List<Coupon2> items, ItemClickListener listener, boolean selectionMode) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectionMode = selectionMode;
    }

    @NonNull
    @Override
    public CouponAdapter.CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(context)
                .inflate(R.layout.coupon_item_view, parent, false);

        return new CouponAdapter.CouponViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CouponAdapter.CouponViewHolder viewHolder = (CouponAdapter.CouponViewHolder) holder;
        Coupon2 item = items.get(position);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String itemName = item.getMasterCouponInfo().getCouponName();
        // The fixed prefix and suffix words are stripped from the coupon name so they can be added
        // back below in grey. For a name of prefix + "Gold" + suffix, the blue middle part becomes
        // " Gold " with a space on each side.
        itemName = itemName.replaceAll("예시상회", "");
        itemName = itemName.replaceAll("쿠폰", "");
        SpannableString str1 = new SpannableString("예시상회");
        str1.setSpan(new ForegroundColorSpan(context.getColor(R.color.grey_33)), 0, str1.length(), 0);
        builder.append(str1);


        SpannableString str2 = new SpannableString(" " + itemName + " ");
        str2.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_heading)), 0, str2.length(), 0);
        builder.append(str2);

        SpannableString str3 = new SpannableString("쿠폰");
        str3.setSpan(new ForegroundColorSpan(context.getColor(R.color.grey_33)), 0, str3.length(), 0);
        builder.append(str3);
        viewHolder.nameView.setText(builder, TextView.BufferType.SPANNABLE);
        viewHolder.pointView.setText(Utils.numberToCurrency(item.getCouponPoint()));

        // This is a reference comparison. Only the row whose item is the very same object held in
        // MainRepository.regionInfo gets the main blue background. Every other row, including
        // recycled ones, is reset to grey.
        if (MainRepository.regionInfo == item) {
            viewHolder.selectionLayout.setBackgroundColor(context.getColor(R.color.blue_main));
        } else {
            viewHolder.selectionLayout.setBackgroundColor(context.getColor(R.color.grey_aa));
        }

        if (selectionMode) {
            viewHolder.manageIcon.setVisibility(View.VISIBLE);
            viewHolder.couponText.setVisibility(View.GONE);
        } else {
            viewHolder.couponText.setVisibility(View.VISIBLE);
            viewHolder.manageIcon.setVisibility(View.GONE);
        }


        // A new listener is created on each bind, so a recycled view always carries the item and
        // position of its current row.
        viewHolder.itemView.setOnClickListener(new PartSelectClickListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views once per inflated layout so that binding does not repeat
     * findViewById.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout selectionLayout;
        public TextView nameView;
        public TextView pointView;
        public ImageView manageIcon;
        public TextView couponText;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            TextView availView = itemView.findViewById(R.id.avail_view);
            selectionLayout = itemView.findViewById(R.id.selection_lay);
            nameView = itemView.findViewById(R.id.textView7);
            pointView = itemView.findViewById(R.id.textView8);
            TextView dueDateView = itemView.findViewById(R.id.dueDate);
            manageIcon = itemView.findViewById(R.id.coupon_manage);
            couponText = itemView.findViewById(R.id.couponText);
        }
    }
}
