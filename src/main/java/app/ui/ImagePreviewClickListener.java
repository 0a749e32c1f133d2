/*
 * Opens a full-page preview of a product's images. It builds an HTML page with one full-width img
 * per URL from getImages and passes the page and the product name to TermWebViewActivity in the
 * DATA and HEADER extras. An empty image list gives a page with an empty body.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solrolio.bringnt.Activity.TermWebViewActivity;

import app.model.Product;

public class ImagePreviewClickListener implements View.OnClickListener {

    public final CartItemAdapter adapter;
    public final Product part;

    public ImagePreviewClickListener(CartItemAdapter adapter, Product part) {
        this.adapter = adapter;
        this.part = part;
    }

    @Override
    public void onClick(View v) {

        String unencodedHtml = "<html><body>";

        for(String url:part.getImages()){

            // htmlEncode keeps any quote or angle bracket in a URL inside the src attribute.
            unencodedHtml+="<img width=100% src=\""+TextUtils.htmlEncode(url)+"\"></br>";
        }
        unencodedHtml+="</body></html>";

        Intent intent = new Intent(adapter.context, TermWebViewActivity.class);
        intent.putExtra("DATA",unencodedHtml);
        intent.putExtra("HEADER",part.getPname());
        // The activity is started with the adapter's context.
        adapter.context.startActivity(intent);

    }
}
