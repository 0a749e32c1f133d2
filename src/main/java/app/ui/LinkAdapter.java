/*
 * Supplies ViewPager pages for LinkItem entries, building each page on demand as a centered
 * TextView.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.model.LinkItem;

import java.util.List;

/**
 * Banner pages: each shows the link's title and opens the link on a tap (OpenTermClickListener).
 */
public class LinkAdapter extends PagerAdapter {
    public Context context;
    /**
     * The list is held by reference, not copied; after changing it, the owner must call
     * notifyDataSetChanged for the pager to pick up the new count.
     */
    public List<LinkItem> items;

    public LinkAdapter(Context context, List<LinkItem> items) {
        this.context = context;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setText(items.get(position).getTitle());
        page.setOnClickListener(new OpenTermClickListener(this, items.get(position)));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added; the pager calls this for pages that
        // fall out of its kept range.
        container.removeView((View) object);
    }
}
