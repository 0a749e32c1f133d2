/*
 * Opens TermWebViewActivity with an HTML page that stacks every image of the clicked part at full
 * width. The page goes in the DATA extra and the part name in HEADER.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solrolio.bringnt.Activity.TermWebViewActivity;

import app.model.Product;

public class PartImageClickListener implements View.OnClickListener {
    public final PartAdapter adapter;
    public final Product part;

    public PartImageClickListener(PartAdapter adapter, Product part) {
        this.adapter = adapter;
        this.part = part;
    }

    @Override
    public void onClick(View v) {
        String data = "<html><body>";
        for (String image : part.getImages()) {
            // Each URL is passed through htmlEncode so quotes and angle brackets stay inside the
            // src attribute value.
            data += "<img width=100% src=\"" + TextUtils.htmlEncode(image) + "\">" + "</br>";
        }
        data += "</body></html>";
        Intent mIntent = new Intent(adapter.context, TermWebViewActivity.class);
        mIntent.putExtra("DATA", data);
        mIntent.putExtra("HEADER", part.getPname());
        adapter.context.startActivity(mIntent);
    }
}
