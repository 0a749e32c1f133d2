/*
 * Lists tire products with name, description, unit price and a rounded thumbnail, darkening rows
 * whose product is already in the cart for the side named by Utils.TIRETYPE. Tapping the thumbnail
 * opens all of the product's images through ImagesHtmlClickListener. Tapping elsewhere on the row
 * sends the product and its position to the constructor's listener through TireClickListener.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.model.Product;
import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class TireAdapter extends RecyclerView.Adapter<TireAdapter.TireViewHolder> {

    public Context context;
    /**
     * The list is held by reference; the adapter reads it on every bind and for the item count.
     */
    public List<Product> tires;
    public ItemClickListener listener;


    @Override
    public void onBindViewHolder(@NonNull TireViewHolder holder, int position) {
        Product item = tires.get(position);
        holder.nameText.setText(item.getPname());
        holder.descText.setText(item.getPdesc());
        // intValue drops any fractional part before formatting, so a price of 12.9 is shown as 12;
        // the unit label from R.string.piece follows a space and a slash.
        holder.priceText.setText("" + Utils.numberToCurrency(item.getPrice().intValue()) + " /" + context.getString(R.string.piece));
        Utils.setTextViewMarquee(holder.nameText);
        Utils.setTextViewMarquee(holder.descText);
        // The card radius and Glide's RoundedCorners use the same dimension, so the image corners
        // follow the card's.
        holder.card.setRadius(Utils.getroundValue(context, R.dimen._65sdp));
        Glide.with(context)
                .load(item.getThumbnail())
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(context, R.dimen._65sdp))))
                .into(holder.partImage);
        // The image's own click listener handles taps on it, so those taps do not reach the row
        // listener below.
        holder.partImage.setOnClickListener(new ImagesHtmlClickListener(this, item));
        holder.itemView.setOnClickListener(new TireClickListener(this, item, position));
        boolean alreadyInCart = false;
        // A TIRETYPE of "BACK", in any letter case, checks the back cart; any other value checks
        // the front cart.
        if (Utils.TIRETYPE.equalsIgnoreCase("BACK")) {
            alreadyInCart = Utils.isModelInList(Utils.tireBackCartList, item);
        } else {
            Utils.LogMessage("TAGS", "size frnt "+Utils.tireFrontCartList.size());
            alreadyInCart = Utils.isModelInList(Utils.tireFrontCartList, item);
        }
        if (alreadyInCart) {
            // Both colors are set so that a recycled row loses the cart shade left by its previous
            // product.
            holder.itemView.setBackgroundColor(context.getColor(R.color.black_33));
        } else {
            holder.itemView.setBackgroundColor(context.getColor(R.color.pure_white));
        }
        // The tag list gets a new horizontal layout manager on each bind but is always hidden
        // here.
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.tagList.setLayoutManager(tagLayoutManager);
        holder.tagList.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public TireViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tire_item_view, parent, false);
        return new TireViewHolder(view);
    }

    public TireAdapter(Context context, List<Product> tires, ItemClickListener listener) {
        this.context = context;
        this.tires = tires;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tires.size();
    }

    public class TireViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, descText, priceText;
        public ImageView partImage;
        public RecyclerView tagList;
        public CardView card;

        public TireViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tire_name);
            descText = itemView.findViewById(R.id.tire_desc_name);
            priceText = itemView.findViewById(R.id.tire_price);
            partImage = itemView.findViewById(R.id.part_image);
            tagList = itemView.findViewById(R.id.tag_list_view);
            card = itemView.findViewById(R.id.card_image);
        }
    }
}
