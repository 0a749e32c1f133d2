/*
 * Forwards a tap on a payment card row to the adapter's ItemClickListener, along with the card and
 * the position captured when the row was bound.
 */
package app.ui;

import android.view.View;

import app.model.CardInfo;

public class PaymentCardClickListener implements View.OnClickListener {

    public final PaymentCardAdapter adapter;
    public final CardInfo card;
    public final int position;

    public PaymentCardClickListener(PaymentCardAdapter adapter, CardInfo card, int position) {
        this.adapter = adapter;
        this.card = card;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter at click time, so replacing adapter.listener also
        // affects rows that are already bound.
        adapter.listener.onItemClick(card, position);
    }
}
