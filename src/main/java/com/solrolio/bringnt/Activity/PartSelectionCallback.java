/*
 * Fills the part selection screen from a product list reply. On a true success flag, the
 * activity's full part list is replaced with the returned products, sorted by their sort value. A
 * tab list is then built: an "All" entry first, then one entry per distinct category in the order
 * the server returned them, and one tab is added per entry. Next it either selects the first tab
 * and shows a hint, or, when no products came back, hides the tabs and the list and shows the
 * empty text. Non-2xx statuses and network failures leave the screen unchanged.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;
import android.widget.TextView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.model.Product;
import app.model.ProductListResponse;

public class PartSelectionCallback implements Callback<ProductListResponse> {
    public final PartSelectionActivity activity;
    public PartSelectionCallback(PartSelectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {
        if (response.isSuccessful()) {
            ProductListResponse body = response.body();
            if (!body.getSuccess()) {
                Utils.showFloatMessage(activity, activity.getString(R.string.error), body.getMessage(), true);
            } else {
                activity.allParts.clear();
                activity.allParts.addAll(body.getDataList());
                Collections.sort(activity.allParts, new Comparator<Product>() {
                    @Override
                    public int compare(Product p1, Product p2) {
                        // Ascending by sort value: sort values 3 and 7 give 3 - 7 = -4, so the
                        // product with sort 3 comes first.
                        return p1.getSort().intValue() - p2.getSort().intValue();
                    }
                });

                activity.partList.clear();
                activity.categoryNames.clear();
                // The All entry is added first, so it is index 0 and becomes the tab selected
                // below.
                activity.partList.add(new Product("All", "all"));
                for (int i = 0; i < body.getDataList().size(); i++) {
                    Product product = body.getDataList().get(i);
                    // categoryNames records each category already seen, so repeated categories in
                    // the reply add only one entry.
                    if (!activity.categoryNames.contains(product.getCategory())) {
                        activity.partList.add(new Product(product.getCategory(), product.getCategoryKor()));
                        activity.categoryNames.add(product.getCategory());
                    }
                }
                // Tabs are appended and getTabAt(i) is used to label them, so labels line up with
                // partList only if the layout had no tabs before this loop.
                for (int i = 0; i < activity.partList.size(); i++) {
                    TabLayout tabLayout = activity.tabLayout;
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setCustomView(R.layout.custom_tab_layout);
                    // Tabs are added unselected; "All" is selected below, once the labels are set
                    tabLayout.addTab(tab, false);

                    TextView textView = activity.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.txt_tab_name);
                    TextView textView2 = activity.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.count_indicator);

                    textView.setText("" + activity.partList.get(i).getCategory());
                    // The count indicator in each custom tab view is hidden.
                    textView2.setVisibility(View.GONE);
                }
                // An empty reply still adds the All tab, but the whole tab layout is hidden and
                // the empty text is shown.
                if (activity.allParts.size() > 0) {
                    activity.tabLayout.setVisibility(View.VISIBLE);
                    activity.partListView.setVisibility(View.VISIBLE);
                    activity.emptyListText.setVisibility(View.GONE);

                    if (activity.tabLayout.getTabCount() > 0) {
                        TabLayout tabLayout = activity.tabLayout;
                        // Tab 0 is selected only after every label is set, and the hint message is
                        // shown only together with this selection.
                        tabLayout.selectTab(tabLayout.getTabAt(0), true);
                        Utils.showBlackFloatMessage(activity, "", activity.getString(R.string.img_touch_msg), activity.getColor(R.color.de_black));
                    }
                } else {
                    activity.tabLayout.setVisibility(View.GONE);
                    activity.partListView.setVisibility(View.GONE);
                    activity.emptyListText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ProductListResponse> call, Throwable th) {
    }
}
