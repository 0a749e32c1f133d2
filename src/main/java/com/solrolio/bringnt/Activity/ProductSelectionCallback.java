package com.solrolio.bringnt.Activity;

import android.view.View;
import android.widget.TextView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.android.material.tabs.TabLayout;

import fc.b_2;
import fc.d_2;
import fc.y_2;
import app.model.Product;
import app.model.ProductListResponse;

/**
 * Builds the category tabs from the product list response. The first tab is always an "All" entry,
 * added before any category.
 */
public class ProductSelectionCallback implements d_2<ProductListResponse> {
    public final CustomProductSelectionActivity activity;

    public ProductSelectionCallback(CustomProductSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(b_2<ProductListResponse> call, y_2<ProductListResponse> response) {
        if (response.c()) {
            ProductListResponse body = response.b;
            if (body.getSuccess()) {
                // sourceParts keeps every product. parts keeps one entry per distinct category and
                // supplies the tab labels.
                activity.sourceParts.clear();
                activity.sourceParts.addAll(body.getDataList());
                activity.parts.clear();

                activity.categoryNames.clear();

                // 'All' 선택이 들어 갈곳..
                activity.parts.add(new Product("All", "all"));

                // Categories are kept in first-seen order, and categoryNames is the membership
                // check. Example: products in categories A, B, A give the tabs All, A, B.
                for (int i = 0; i < body.getDataList().size(); i++) {
                    Product item = body.getDataList().get(i);
                    if (!activity.categoryNames.contains(item.getCategory())) {
                        activity.parts.add(new Product(item.getCategory(), item.getCategoryKor()));
                        activity.categoryNames.add(item.getCategory());
                    }
                }

                // Each tab is read back by index i right after it is added, so this relies on the
                // tab view having no tabs before this call.
                for (int i = 0; i < activity.parts.size(); i++) {
                    TabLayout.g_2 tab = activity.tabView.h();
                    tab.b(R.layout.custom_tab_layout);
                    activity.tabView.a(tab, activity.tabView.p.isEmpty());
                    TextView textView = (TextView) activity.tabView.g(i).e.findViewById(R.id.txt_tab_name);
                    TextView countIndicator = (TextView) activity.tabView.g(i).e.findViewById(R.id.count_indicator);
                    textView.setText(activity.parts.get(i).getCategory() + "");
                    countIndicator.setVisibility(View.GONE);
                }

                // The "All" tab always exists, so visibility depends on sourceParts rather than on
                // the tab count.
                if (activity.sourceParts.size() > 0) {
                    activity.tabView.setVisibility(View.VISIBLE);
                    activity.partListView.setVisibility(View.VISIBLE);
                    activity.emptyListView.setVisibility(View.GONE);

                    if (activity.tabView.getTabCount() > 0) {
                        activity.tabView.j(activity.tabView.g(0), true);
                        Object colorLock = b0.a_2.a;
                        Utils.showBlackFloatMessage(activity, "", activity.getString(R.string.img_touch_msg), activity.getColor(R.color.de_black));
                    }
                } else {
                    activity.tabView.setVisibility(View.GONE);
                    activity.partListView.setVisibility(View.GONE);
                    activity.emptyListView.setVisibility(View.VISIBLE);
                }
            } else {
                Utils.showFloatMessage(activity, activity.getString(R.string.error), body.getMessage(), true);
            }
        } else {
            Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.error_get_data), true);
        }
    }

    @Override
    public void onFailure(b_2<ProductListResponse> call, Throwable t) {

    }

}
