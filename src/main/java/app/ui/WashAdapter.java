/*
 * Lists wash products as selectable cards and treats MainRepository.userInfo as the chosen wash. A
 * row whose product code matches the chosen one is drawn expanded: blue background, white text and
 * icons, the explanation visible, and one inflated image view for each URL in the product's image
 * list. Other rows are drawn collapsed in grey, with the explanation hidden and the images
 * removed. WashClickListener toggles userInfo and calls notifyDataSetChanged, so the whole list is
 * redrawn for the new selection.
 */
package app.ui;

import app.api.ApiClients;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;

import java.util.List;

import app.listener.ItemClickListener;
import app.model.WashProduct;
import app.order.MainRepository;

public class WashAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<WashProduct> washes;
    public Context context;
    public ItemClickListener listener;

    public WashAdapter(Context context, List<WashProduct> washList, ItemClickListener listener) {
        this.context = context;
        this.washes = washList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.wash_item_view, parent, false);
        return new WashViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WashViewHolder washItem = (WashViewHolder) holder;
        WashProduct wash = washes.get(position);

        washItem.washName.setText(wash.getpName());
        // The price is stored as a string and parsed to an int before formatting. A non-numeric or
        // decimal string throws NumberFormatException.
        washItem.washPrice.setText(Utils.numberToCurrency(Integer.parseInt(wash.getPrice())));
        washItem.washExplanation.setText(wash.getExplanation());
        Utils.setTextViewMarquee(washItem.washName);
        // The selection is matched by product code, ignoring case, not by object identity, so a
        // wash from a reloaded list with the same code still shows as selected.
        if (MainRepository.userInfo != null && wash.getpCode().equalsIgnoreCase(MainRepository.userInfo.getpCode())) {
            // A recycled row may still hold image views from an earlier expanded bind. Without
            // this clear, images would pile up.
            washItem.imageHost.removeAllViews();
            washItem.washExplanation.setVisibility(View.VISIBLE);
            // Both branches set the background tint, text colors, icons and explanation
            // visibility, so a recycled row keeps no colors from its previous state.
            washItem.mainLayout.getBackground().setTint(context.getColor(R.color.blue_255));
            washItem.washName.setTextColor(context.getColor(R.color.pure_white));
            washItem.washPrice.setTextColor(context.getColor(R.color.pure_white));
            washItem.selectIcon.setImageResource(R.drawable.icon__check_circle__filled_white);
            washItem.dropDownIcon.setImageDrawable(context.getDrawable(R.drawable.icons__arrow__expand));
            washItem.dropDownIcon.getDrawable().setTint(context.getColor(R.color.pure_white));
            for (String url : wash.getImgs()) {
                // Inflating with a null parent means the root's XML layout params are not applied
                // before addView.
                View view = LayoutInflater.from(context).inflate(R.layout.wash_image_view, null);
                ImageView imageView = view.findViewById(R.id.image_view);
                // Each stored image path is passed through ApiClients.url before Glide loads it.
                Glide.with(context).load(ApiClients.url(url)).into(imageView);
                washItem.imageHost.addView(view);
            }
        } else {
            washItem.imageHost.removeAllViews();
            washItem.mainLayout.getBackground().setTint(context.getColor(R.color.grey_f1f1));
            washItem.washName.setTextColor(context.getColor(R.color.grey_55));
            washItem.washPrice.setTextColor(context.getColor(R.color.grey_55));
            washItem.selectIcon.setImageResource(R.drawable.ic_icon__check_circle__filled);
            washItem.dropDownIcon.setImageDrawable(context.getDrawable(R.drawable.icons__arrow__collapse));
            washItem.dropDownIcon.getDrawable().setTint(context.getColor(R.color.grey_77));
            washItem.washExplanation.setVisibility(View.GONE);
        }

        // The listener gets the wash object and the position at bind time.
        washItem.itemView.setOnClickListener(new WashClickListener(this, wash, position));
    }

    @Override
    public int getItemCount() {
        return washes.size();
    }

    public class WashViewHolder extends RecyclerView.ViewHolder {

        public ImageView selectIcon;
        public ImageView dropDownIcon;
        public TextView washName;
        public TextView washPrice;

        public TextView washExplanation;

        public LinearLayout mainLayout;

        public LinearLayout imageHost;

        public WashViewHolder(View view) {
            super(view);
            selectIcon = view.findViewById(R.id.select_im);
            dropDownIcon = view.findViewById(R.id.select_drop_down);
            washName = view.findViewById(R.id.wash_plane_name);
            washPrice = view.findViewById(R.id.wash_price);
            washExplanation = view.findViewById(R.id.wash_explanation);
            mainLayout = view.findViewById(R.id.lin_main_layout);
            imageHost = view.findViewById(R.id.image_host);
        }
    }

}
