/*
 * Fills the product-selection screen from a product list reply. Every product goes into
 * sourceParts, and parts gets an All entry followed by the distinct categories. One custom tab is
 * created per parts entry, and the tab, list and empty views are toggled. A failed HTTP status,
 * success false or a network failure shows a float error message instead and leaves the activity's
 * lists unchanged.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;
import android.widget.TextView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.model.Product;
import app.model.ProductListResponse;

public class ProductSelectionCallback implements Callback<ProductListResponse> {
    public final CustomProductSelectionActivity activity;

    public ProductSelectionCallback(CustomProductSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {
        if (response.isSuccessful()) {
            ProductListResponse body = response.body();
            if (body.getSuccess()) {
                // All three lists are cleared so that the reply replaces their contents rather
                // than extending them.
                activity.sourceParts.clear();
                activity.sourceParts.addAll(body.getDataList());
                activity.parts.clear();

                activity.categoryNames.clear();

                // 'All' 선택이 들어 갈곳..
                activity.parts.add(new Product("All", "all"));

                // categoryNames works as a seen-set. Products with categories A, B, A yield parts
                // All, A, B, in first-seen order, and each entry carries the categoryKor of the
                // first product in that category.
                for (int i = 0; i < body.getDataList().size(); i++) {
                    Product item = body.getDataList().get(i);
                    if (!activity.categoryNames.contains(item.getCategory())) {
                        activity.parts.add(new Product(item.getCategory(), item.getCategoryKor()));
                        activity.categoryNames.add(item.getCategory());
                    }
                }

                // Tab i is paired with parts.get(i). Its label shows that entry's getCategory(),
                // and its count indicator is hidden.
                for (int i = 0; i < activity.parts.size(); i++) {
                    TabLayout.Tab tab = activity.tabView.newTab();
                    tab.setCustomView(R.layout.custom_tab_layout);
                    activity.tabView.addTab(tab, false);
                    TextView textView = activity.tabView.getTabAt(i).getCustomView().findViewById(R.id.txt_tab_name);
                    TextView countIndicator = activity.tabView.getTabAt(i).getCustomView().findViewById(R.id.count_indicator);
                    textView.setText(activity.parts.get(i).getCategory() + "");
                    countIndicator.setVisibility(View.GONE);
                }

                // Visibility depends on sourceParts rather than parts, because parts always holds
                // at least the All entry.
                if (activity.sourceParts.size() > 0) {
                    activity.tabView.setVisibility(View.VISIBLE);
                    activity.partListView.setVisibility(View.VISIBLE);
                    activity.emptyListView.setVisibility(View.GONE);

                    // Selects the first tab and then shows the touch-hint message in black.
                    if (activity.tabView.getTabCount() > 0) {
                        activity.tabView.selectTab(activity.tabView.getTabAt(0), true);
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
    public void onFailure(Call<ProductListResponse> call, Throwable t) {
        Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.error_get_data), true);
    }

}
