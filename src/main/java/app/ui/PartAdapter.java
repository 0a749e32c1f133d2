/*
 * Lists Product parts with name, description, price and a rounded image, and highlights parts that
 * are already in Utils.partCartList. Binding reads the category given at construction: for "PARTS"
 * it also shows the price after the wash discount and its container, and for any other category it
 * hides both. A row click goes through PartClickListener to the listener with the product and
 * position, and an image click opens an HTML image page through PartImageClickListener. The
 * highlight is recomputed on each bind, so a change to the cart list appears only when rows are
 * rebound.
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

import java.util.List;

import app.listener.ItemClickListener;
import app.model.Product;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class PartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Product> parts;
    public Context context;
    public ItemClickListener listener;
    /**
     * Compared case-insensitively with "PARTS" on every bind, so it must be non-null.
     */
    public String category;

    public PartAdapter(Context context, List<Product> partList, ItemClickListener listener, String category) {
        this.context = context;
        this.parts = partList;
        this.category = category;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.part_item_view, parent, false);
        return new PartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PartViewHolder partItem = (PartViewHolder) holder;
        Product part = parts.get(position);

        // Wiper parts get a side suffix. Side "D" in any case gives, for example, "Blade- Driver's
        // seat", and any other side gives the passenger text. Parts in other categories keep the
        // bare name.
        String pName = part.getPname() + (part.getCategory().equalsIgnoreCase("wiper") ? (part.getSide().equalsIgnoreCase("D") ? "- Driver's seat" : "- Passenger seat") : "");
        partItem.partName.setText(pName);
        partItem.partDesc.setText(part.getPdesc());
        // oldPrice always holds the full price. newPrice shows that price minus the wash discount,
        // so 30000 and 4000 give the formatted 26000.
        partItem.oldPrice.setText(Utils.numberToCurrency(part.getPrice()));
        if (category.equalsIgnoreCase("PARTS")) {
            partItem.newPrice.setVisibility(View.VISIBLE);
            partItem.washTotalView.setVisibility(View.VISIBLE);
            partItem.newPrice.setText(Utils.numberToCurrency(part.getPrice() - part.getWithWashDiscount()));
        } else {
            partItem.newPrice.setVisibility(View.GONE);
            partItem.washTotalView.setVisibility(View.GONE);
        }

        // The marquee scrolls only with a single line and the selected state. A repeat limit of -1
        // makes it repeat without end.
        partItem.partName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        partItem.partName.setMarqueeRepeatLimit(-1);
        partItem.partName.setSingleLine(true);
        partItem.partName.setSelected(true);
        // The card radius and the Glide rounded-corners transform use the same dimension, so the
        // image corners match the card.
        partItem.cardImage.setRadius(Utils.getroundValue(context, R.dimen._65sdp));
        Glide.with(context).load(part.getThumbnail()).apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(context, R.dimen._65sdp)))).into(partItem.partImage);
        partItem.partImage.setOnClickListener(new PartImageClickListener(this, part));


        // The position is captured at bind time and passed to the listener unchanged.
        partItem.itemView.setOnClickListener(new PartClickListener(this, part, position));
        // contains depends on Product equality. Both branches set a color, so a recycled row never
        // keeps an old highlight.
        if (Utils.partCartList.contains(part)) {
            partItem.itemView.setBackgroundColor(context.getColor(R.color.black_33));
        } else {
            partItem.itemView.setBackgroundColor(context.getColor(R.color.pure_white));
        }
    }


    @Override
    public int getItemCount() {
        return parts.size();
    }

    public class PartViewHolder extends RecyclerView.ViewHolder {

        public TextView partName;
        public TextView partDesc;

        public TextView oldPrice;

        public TextView newPrice;

        public ImageView partImage;
        public CardView cardImage;

        public LinearLayout washTotalView;

        public PartViewHolder(View view) {
            super(view);
            partName = view.findViewById(R.id.part_name);
            partDesc = view.findViewById(R.id.part_desc_name);
            oldPrice = view.findViewById(R.id.part_old_price);
            newPrice = view.findViewById(R.id.part_new_price);
            partImage = view.findViewById(R.id.part_image);
            washTotalView = view.findViewById(R.id.wash_total_view);
            cardImage = view.findViewById(R.id.card_image);
        }
    }

}
