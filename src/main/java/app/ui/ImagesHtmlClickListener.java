package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.Product;
import com.solrolio.bringnt.Activity.TermWebViewActivity;

/**
 * Builds one HTML page with every product image at full width and opens it under the product name.
 */
public class ImagesHtmlClickListener implements View.OnClickListener {
    public final TireAdapter adapter;
    public final Product item;

    public ImagesHtmlClickListener(TireAdapter adapter, Product item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        String html = "<html><body>";
        for (String img : item.getImages()) {
            // The URL is HTML-encoded so a quote cannot end the src attribute; for example, &
            // becomes &amp;. An empty image list gives an empty body.
            html += "<img width=100% src=\"" + TextUtils.htmlEncode(img) + "\"></br>";
        }
        html += "</body></html>";

        Intent intent = new Intent(adapter.context, TermWebViewActivity.class);
        intent.putExtra("DATA", html);
        intent.putExtra("HEADER", item.getPname());
        adapter.context.startActivity(intent);
    }
}
