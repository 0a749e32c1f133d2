/*
 * Lists payment cards. An entry whose card name is "add" (in any case) becomes an add-card tile;
 * every other entry shows a masked number, a brand logo and, for the main card, a badge. Every
 * row, including the tile, sends its tap through PaymentCardClickListener to the ItemClickListener
 * with the entry and its position. The receiver therefore tells the tile apart by its card name.
 */
package app.ui;

import app.api.ApiClients;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;

import java.util.List;

import app.listener.ItemClickListener;
import app.model.CardInfo;

public class PaymentCardAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<CardInfo> cards;
    public ItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.payment_item_view, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CardViewHolder viewHolder = (CardViewHolder) holder;

        CardInfo subscription = cards.get(position);

        // The "add" entry shows the add-card layout instead of a card
        if(subscription.getCardName().equalsIgnoreCase("add")){
            // Both layouts are toggled on every bind, because a recycled holder may switch between
            // the tile and a real card.
            viewHolder.addCardView.setVisibility(View.VISIBLE);
            viewHolder.discountView.setVisibility(View.GONE);
        }else{
            viewHolder.discountView.setVisibility(View.VISIBLE);
            viewHolder.addCardView.setVisibility(View.GONE);


            // The badge is also set both ways, so a reused holder does not keep the badge of an
            // earlier main card.
            if (subscription.isMain())
                viewHolder.mainBadgeView.setVisibility(View.VISIBLE);
                else
                    viewHolder.mainBadgeView.setVisibility(View.GONE);

            // Only the last four digits are shown: "1234" displays as "**** **** **** 1234".
            viewHolder.cardNumberView.setText("**** **** **** " + subscription.getCardNo4());

            // The logo path is chosen from the card name by Utils.getCardLogo and resolved through
            // ApiClients.url before Glide loads it.
            Glide.with(context).load(ApiClients.url(Utils.getCardLogo(subscription.getCardName()))).into(viewHolder.brandIcon);

        }

        // The position is captured at bind time and passed on with the entry.
        viewHolder.itemView.setOnClickListener(new PaymentCardClickListener(this,subscription,position));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public PaymentCardAdapter(Context context, List<CardInfo> cards, ItemClickListener listener) {
        this.context = context;
        this.cards = cards;
        this.listener = listener;
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {


        public CardView discountView, addCardView;
        public TextView mainBadgeView, cardTypeView, expView, cardNumberView;
        public ImageView brandIcon;

        public CardViewHolder(View view) {
            super(view);
            addCardView = view.findViewById(R.id.add_lay);
            discountView = view.findViewById(R.id.dis_lay);
            mainBadgeView = view.findViewById(R.id.main_view);
            cardNumberView = view.findViewById(R.id.card_num);
            brandIcon = view.findViewById(R.id.brand_icon);
            cardTypeView = view.findViewById(R.id.card_type);
            expView = view.findViewById(R.id.exp_date);
        }
    }
}
