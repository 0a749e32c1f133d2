/*
 * Opens a tire product's photos as a single HTML page. Each image URL becomes an HTML-escaped,
 * full-width img tag, and the page goes to TermWebViewActivity as the DATA extra with the product
 * title as HEADER.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.TireProduct;
import com.solrolio.bringnt.Activity.TermWebViewActivity;

public class GalleryClickListener implements View.OnClickListener {
    public final OrderAdapter adapter;
    public final TireProduct item;

    public GalleryClickListener(OrderAdapter adapter, TireProduct item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        String html = "<html><body>";
        for (String img : item.getImgs()) {
            // An empty image list yields a page with an empty body.
            html += "<img width=100% src=\"" + TextUtils.htmlEncode(img) + "\"></br>";
        }
        html += "</body></html>";

        Intent intent = new Intent(adapter.context, TermWebViewActivity.class);
        intent.putExtra("DATA", html);
        intent.putExtra("HEADER", item.getTitle());
        adapter.context.startActivity(intent);
    }
}
