package app.ui;

import android.content.Context;

import app.model.LinkItem;
import app.pager.PagerAdapterBase;

import java.util.List;

public class LinkAdapter extends PagerAdapterBase {
    public Context context;
    public List<LinkItem> items;

    public LinkAdapter(Context context, List<LinkItem> items) {
        this.context = context;
        this.items = items;
        // getCount reads the list live, so later changes to it need another notifyDataSetChanged.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
