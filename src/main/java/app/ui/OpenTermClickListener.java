/*
 * Opens a banner link in TermWebViewActivity, passing the URL under the key "URl" and the title
 * under "HEADER"; unlike the gallery listeners, it sends no DATA extra.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.model.LinkItem;
import com.solrolio.bringnt.Activity.TermWebViewActivity;

public class OpenTermClickListener implements View.OnClickListener {
    public final LinkAdapter adapter;
    public final LinkItem item;

    public OpenTermClickListener(LinkAdapter adapter, LinkItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, TermWebViewActivity.class);
        intent.putExtra("URl", item.getUrl());
        intent.putExtra("HEADER", item.getTitle());
        adapter.context.startActivity(intent);
    }
}
