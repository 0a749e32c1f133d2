/*
 * Renders a list of Product entries as cart rows. onCreateViewHolder inflates cart_item_view into
 * a CartViewHolder, and onBindViewHolder fills each row with the name, price, 1-based position and
 * a rounded Glide thumbnail. The category string given at construction applies to every row and
 * decides whether the discounted price and the wash total are shown. Tapping a row's image hands
 * the adapter and that row's product to ImagePreviewClickListener, which uses this adapter's
 * context to open the preview.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.listener.ItemClickListener;
import app.model.Product;

public class CartItemAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflation, dimension lookup and Glide, and read by ImagePreviewClickListener to
     * start the preview activity.
     */
    public Context context;
    /**
     * Held by reference from the constructor, so getItemCount follows whatever size the caller's
     * list has now.
     */
    public List<Product> parts;
    /**
     * Compared case-insensitively with "PARTS" on every bind; any other value hides the discount
     * views.
     */
    public String category;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cart_item_view, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CartViewHolder viewHolder = (CartViewHolder) holder;
        Product part = parts.get(position);
        // Wipers are labelled with the side they belong to
        String sideValue  = "";
        // getSide is compared ignoring case, so "d" also counts as driver, and every other value,
        // such as "P", is labelled passenger.
        if(part.getCategory().equalsIgnoreCase("wiper"))
            sideValue  =part.getSide().equalsIgnoreCase("D")? "- Driver's seat":"- Passenger seat";

        // No space is added before the suffix: a wiper "Blade" with side "D" shows "Blade-
        // Driver's seat", while other categories show the bare name.
        viewHolder.partName.setText(part.getPname() +""+sideValue);

        viewHolder.oldPriceText.setText(Utils.numberToCurrency(part.getPrice()));

        // The position is zero-based, so the first row shows "1".
        viewHolder.positionText.setText(String.valueOf(position+1));

        // Marquee scrolling needs single-line text and a selected view; a repeat limit of -1 keeps
        // it scrolling indefinitely.
        viewHolder.partName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        viewHolder.partName.setMarqueeRepeatLimit(-1);
        viewHolder.partName.setSingleLine(true);
        viewHolder.partName.setSelected(true);
        // Both branches set visibility because holders are recycled, so a reused row never keeps
        // the state of an earlier bind.
        if(category.equalsIgnoreCase("PARTS")) {
            viewHolder.newPriceText.setVisibility(View.VISIBLE);
            viewHolder.washTotalView.setVisibility(View.VISIBLE);
            // The discounted price is the price minus the wash discount, so 30000 - 5000 shows
            // 25000; the old price line keeps the full amount.
            viewHolder.newPriceText.setText(Utils.numberToCurrency(part.getPrice() - part.getWithWashDiscount()));
        }else{
            viewHolder.newPriceText.setVisibility(View.GONE);
            viewHolder.washTotalView.setVisibility(View.GONE);
        }

        // The card radius and Glide's RoundedCorners use the same dimension, so the image corners
        // match the card.
        viewHolder.imageCard.setRadius(Utils.getroundValue(context, R.dimen._45sdp));
        Glide.with(context).load(part.getThumbnail()).apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(context, R.dimen._45sdp)))).into(viewHolder.partImage);

        // A new listener is made on each bind to capture the product now shown in this row.
        viewHolder.partImage.setOnClickListener(new ImagePreviewClickListener(this, part));
    }

    @Override
    public int getItemCount() {
        return parts.size();
    }

    public CartItemAdapter(Context context, List<Product> parts, ItemClickListener listener, String category) {
        this.context = context;
        this.parts = parts;
        this.category = category;
    }

    /**
     * Looks its views up once at creation, so binds do not repeat findViewById.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {

        public TextView partName, oldPriceText, newPriceText,positionText;
        public ImageView partImage;
        public LinearLayout washTotalView;
        public CardView imageCard;
        public CartViewHolder(View view) {
            super(view);

            partName = view.findViewById(R.id.part_name);
            positionText = view.findViewById(R.id.pos_cart);
            oldPriceText = view.findViewById(R.id.part_old_price);
            newPriceText = view.findViewById(R.id.part_new_price);
            partImage = view.findViewById(R.id.part_image);

            washTotalView = view.findViewById(R.id.wash_total_view);
            imageCard = view.findViewById(R.id.card_image);


        }
    }
}
