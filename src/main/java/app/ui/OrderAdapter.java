/*
 * Shows an order summary as numbered rows taken from a raw list whose entries are either
 * TireProduct or Product objects. onBindViewHolder picks a branch by runtime type. Both branches
 * load a rounded thumbnail with Glide, set the name with a marquee and attach a click listener to
 * the image, and for Product rows that listener is OrderImageClickListener. Tire rows show the
 * unit price times the quantity. Product rows with a wash discount show the discount amount struck
 * through and the price after it is subtracted.
 */
package app.ui;

import android.content.Context;
import android.graphics.Paint;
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

import app.listener.ItemClickListener;
import app.model.Product;
import app.model.TireProduct;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries are checked with instanceof. An entry of any other type only gets its row number
     * set.
     */
    public List items;
    public Context context;

    public OrderAdapter(Context context, List orderList, ItemClickListener listener) {
        this.context = context;
        this.items = orderList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.order_item_view, parent, false);
        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        // Row numbers start at one, so position 0 displays "1".
        int pos = position + 1;
        Object orde = items.get(position);
        viewHolder.itemCount.setText(String.valueOf(pos));
        // The tire check comes first, so an object that matches both types is shown as a tire.
        if (orde instanceof TireProduct) {
            TireProduct order = (TireProduct) orde;
            viewHolder.itemName.setText(order.getTitle());
            Glide.with(context).load(order.getThumbnail()).apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(context, R.dimen._35sdp))))
                    .into(viewHolder.partImage);
            // With a positive quantity, a price of 12000 and a count of 3 show the formatted
            // 12000, then " X 3", then the piece suffix. A quantity of zero or less shows the
            // price alone. intValue() drops any fraction before formatting.
            if (order.getNum() > 0) {
                viewHolder.itemPrice.setText(
                        Utils.numberToCurrency(order.getPrice().intValue())
                                + " X " + order.getNum() + context.getString(R.string.piece));
            } else {
                viewHolder.itemPrice.setText(Utils.numberToCurrency(order.getPrice().intValue()));
            }
            // Tire rows never show the discount view. Setting GONE here also hides it when a row
            // last bound as a Product is reused.
            viewHolder.discountPrice.setVisibility(View.GONE);

            Utils.setTextViewMarquee(viewHolder.itemName);

            viewHolder.partImage.setOnClickListener(new GalleryClickListener(this, order));
        } else if (orde instanceof Product) {
            Product order = (Product) orde;
            viewHolder.itemName.setText(order.getPname());
            Glide.with(context).load(order.getThumbnail()).apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(context, R.dimen._35sdp))))
                    .into(viewHolder.partImage);
            // A null or zero discount means no discount. Otherwise, with a price of 50000 and a
            // discount of 5000, the struck-through view shows 5000 and the price reads the
            // formatted 45000.
            if (order.getWithWashDiscount() == null || order.getWithWashDiscount() == 0) {
                viewHolder.discountPrice.setVisibility(View.GONE);
                viewHolder.itemPrice.setText(Utils.numberToCurrency(order.getPrice()));
            } else {
                viewHolder.discountPrice.setVisibility(View.VISIBLE);
                viewHolder.discountPrice.setText(String.valueOf(order.getWithWashDiscount()));
                // OR-ing in the strike-through flag keeps the view's existing paint flags.
                viewHolder.discountPrice.setPaintFlags(viewHolder.discountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.itemPrice.setText(Utils.numberToCurrency(order.getPrice() - order.getWithWashDiscount()));

            }
            Utils.setTextViewMarquee(viewHolder.itemName);
            viewHolder.partImage.setOnClickListener(new OrderImageClickListener(this, order));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView itemCount;
        public TextView itemName;
        public TextView itemPrice;
        public TextView discountPrice;

        public ImageView partImage;

        public OrderViewHolder(View view) {
            super(view);
            itemCount = view.findViewById(R.id.item_count);
            itemName = view.findViewById(R.id.item_name);
            itemPrice = view.findViewById(R.id.item_price);
            discountPrice = view.findViewById(R.id.item_disc_price);
            partImage = view.findViewById(R.id.part_image);
        }
    }
}
