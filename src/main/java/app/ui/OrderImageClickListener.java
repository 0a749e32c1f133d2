/*
 * Opens TermWebViewActivity with a generated HTML page that stacks every image of the clicked
 * Product at full width. The page goes in the DATA extra and the product name in HEADER.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solrolio.bringnt.Activity.TermWebViewActivity;

import app.model.Product;

public class OrderImageClickListener implements View.OnClickListener {
    public final OrderAdapter adapter;
    public final Product order;

    public OrderImageClickListener(OrderAdapter adapter, Product order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        String data = "<html><body>";
        for (String image : order.getImages()) {
            // htmlEncode escapes quotes, ampersands and angle brackets in each URL so the value
            // stays inside the src attribute.
            data += "<img width=100% src=\"" + TextUtils.htmlEncode(image) + "\">" + "</br>";
        }
        data += "</body></html>";
        Intent mIntent = new Intent(adapter.context, TermWebViewActivity.class);
        mIntent.putExtra("DATA", data);
        mIntent.putExtra("HEADER", order.getPname());
        adapter.context.startActivity(mIntent);
    }
}
