/*
 * Lets the user pick parts into a shared cart and returns that cart to the caller as a result map.
 * onCreate binds the views and two adapters: one over visibleParts and one over the static
 * Utils.partCartList. It empties the cart and requests the part list, with the response going to
 * ProductSelectionCallback. Tapping a part adds it to the cart, and updateCartView then recomputes
 * the total, the header count, the per-tab badges and the bottom sheet state. Selecting a tab
 * refills visibleParts from sourceParts by category. onClick ends the screen through back or the
 * select button, and the select button packs the cart under the keys listed for "custom_visiting".
 */
package com.solrolio.bringnt.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import app.api.ApiClients;
import app.api.MainApiService;
import security.BaseActivity;
import app.listener.ItemClickListener;
import app.model.Product;
import app.ui.CartItemAdapter;
import app.ui.PartAdapter;
import app.utils.SessionPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomProductSelectionActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TabLayout tabView;
    public RecyclerView partListView;
    public RecyclerView cartListView;
    public PartAdapter partAdapter;
    public CartItemAdapter cartAdapter;
    public TextView emptyListView;
    public ConstraintLayout bottomSheet;
    public TextView cartHeader;
    public TextView washPrice;
    public TextView emptyButton;
    public TextView partSelectButton;
    public TextView priceTotal;
    public TextView cartTotalMessage;
    public LinearLayout discountLayout;
    public ImageView cartTotalIndicator;
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Declared for callers; no shown code reads it.
     */
    public static final int DEFAULT_INDEX = 0;
    public List<Product> parts = new ArrayList<>();

    public List<String> categoryNames = new ArrayList<>();
    /**
     * Full part list that the tab filter reads from; the filter never changes it.
     */
    public List<Product> sourceParts = new ArrayList<>();
    /**
     * The list that partAdapter displays, so it must be refilled in place and then notified rather
     * than reassigned.
     */
    public List<Product> visibleParts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_product_selection);

        backButton = findViewById(R.id.backBtn);
        tabView = findViewById(R.id.tab_view);
        partListView = findViewById(R.id.part_list_view);
        cartListView = findViewById(R.id.recyclerView);
        bottomSheet = findViewById(R.id.bottom_sheet);
        cartHeader = findViewById(R.id.textView5);
        washPrice = findViewById(R.id.price_total_wash);
        priceTotal=findViewById(R.id.price_total);
        emptyButton = findViewById(R.id.empty_btn);
        cartTotalMessage = findViewById(R.id.cart_total_msg);
        discountLayout = findViewById(R.id.linearLayout8);
        cartTotalIndicator = findViewById(R.id.cart_total_indicator);
        partSelectButton = findViewById(R.id.part_select_btn);
        emptyListView = findViewById(R.id.empty_list_view);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The wash discount line and the discount row stay hidden on this screen; updateCartView
        // sets the wash text but keeps it GONE.
        washPrice.setVisibility(View.GONE);
        discountLayout.setVisibility(View.GONE);

        partListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        cartListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // One listener serves both adapters, so a tap on a row in either list goes through
        // Utils.itemPartAddCart and then refreshes the cart UI.
        ItemClickListener partItemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {

                if (data instanceof Product) {
                    Product product = (Product) data;
                    Utils.itemPartAddCart(product);

                    // Redraws only the tapped row, so its added state shows without rebinding the
                    // whole list.
                    partAdapter.notifyItemRangeChanged(position, 1);
                    updateCartView();
                }
            }
        };
        partAdapter = new PartAdapter(this, visibleParts, partItemClickListener, "CUSTOM_PARTS");
        partListView.setAdapter(partAdapter);
        // refresh the whole list
        partAdapter.notifyDataSetChanged();

        // The cart adapter is built over Utils.partCartList, so the list is cleared in place and
        // not replaced with a new list object.
        cartAdapter = new CartItemAdapter(this, Utils.partCartList, partItemClickListener, "CUSTOM_PARTS");

        cartListView.setAdapter(cartAdapter);

        cartAdapter.notifyDataSetChanged();
        emptyListView.setVisibility(View.GONE);
        // Empties the static cart each time the screen is created, so a fresh visit starts with no
        // selected parts.
        Utils.partCartList.clear();

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            // Restores the idle colours: a white card, a black label and white count text on a
            // blue badge, the reverse of onTabSelected.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                CardView parentView = tab.getCustomView().findViewById(R.id.tab_bg);
                TextView label = tab.getCustomView().findViewById(R.id.txt_tab_name);
                TextView count = tab.getCustomView().findViewById(R.id.count_indicator);
                parentView.setCardBackgroundColor(getColor(R.color.pure_white));
                label.setTextColor(getColor(R.color.black));
                count.setTextColor(getColor(R.color.pure_white));
                count.getBackground().setTint(getColor(R.color.blue_main));
            }

            // Highlights the tab and shows only the parts of its category
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CardView parentView = tab.getCustomView().findViewById(R.id.tab_bg);
                parentView.setCardBackgroundColor(getColor(R.color.blue_main));
                TextView label = tab.getCustomView().findViewById(R.id.txt_tab_name);
                TextView count = tab.getCustomView().findViewById(R.id.count_indicator);
                label.setTextColor(getColor(R.color.pure_white));
                count.setTextColor(getColor(R.color.blue_main));
                count.getBackground().setTint(getColor(R.color.pure_white));

                String category = label.getText().toString();
                if (category.equalsIgnoreCase("all")) {
                    visibleParts.clear();
                    visibleParts.addAll(sourceParts);
                } else {
                    visibleParts.clear();
                    for (Product p : sourceParts) {
                        if (category.equalsIgnoreCase(p.getCategory())) {
                            visibleParts.add(p);
                        }
                    }
                }
                partAdapter.notifyDataSetChanged();
            }
        };
        tabView.addOnTabSelectedListener(tabListener);
        backButton.setOnClickListener(this);
        cartHeader.setOnClickListener(this);
        emptyButton.setOnClickListener(this);
        partSelectButton.setOnClickListener(this);
        // Fetches the parts for the "CUSTOM_VISITING" service type with the session's access
        // token; ProductSelectionCallback receives this activity to handle the reply.
        ApiClients.getClient_long()
                .create(MainApiService.class)
                .getProductPart(SessionPrefs.getAccessToken(this), MapUtils.createSingleEntryMap("serviceType", "CUSTOM_VISITING"))
                .enqueue(new ProductSelectionCallback(this));
        BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

        };
        bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
        // The sheet starts collapsed, but updateCartView runs straight after, and with the cart
        // just emptied it switches the sheet to hideable and hidden.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        updateCartView();

    }

    /**
     * Redraws every cart-dependent view from Utils.partCartList and is called after any change to
     * the cart. With items, the sheet is made non-hideable and collapsed, and the header, total
     * and tab badges are rewritten. With an empty cart, the badges and the empty button are hidden
     * and the sheet is hidden.
     */
    public final void updateCartView() {
        if (!Utils.partCartList.isEmpty() && Utils.partCartList.size() > 0) {
            // While the cart has items the sheet cannot be swiped away; only the empty branch and
            // the select button make it hideable again.
            bottomSheetBehavior.setHideable(false);

            emptyButton.setVisibility(View.VISIBLE);
            cartHeader.setText(getString(R.string.shopping_cart) + " (" + Utils.partCartList.size() + ")");
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // Prices are summed as int after intValue(), so any fraction of each price is dropped
            // before adding.
            int totalPrice = 0;
            for (Product p : Utils.partCartList) {
                totalPrice += p.getPrice().intValue();
            }

            washPrice.setText(getString(R.string.car_wash_discount) + " " + Utils.numberToCurrency(totalPrice));
            washPrice.setVisibility(View.GONE);
            priceTotal.setText(Utils.numberToCurrency(totalPrice));

            // The threshold is strict: a total of 15000 keeps the alert icon and brown text, while
            // 15001 switches to the info icon and blue text.
            if (totalPrice > 15000) {
                cartTotalIndicator.setImageResource(R.drawable.icon__info);
                cartTotalMessage.setTextColor(getColor(R.color.blue_main));
            } else {
                cartTotalIndicator.setImageResource(R.drawable.icon__alert);
                cartTotalMessage.setTextColor(getColor(R.color.brown_ba));
            }

            cartAdapter.notifyDataSetChanged();
            // Caps the cart list at three rows once it holds more than three items
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    final ViewGroup.LayoutParams params = cartListView.getLayoutParams();
                    if (Utils.partCartList.size() > 3) {

                        LinearLayoutManager layoutManager = (LinearLayoutManager) cartListView.getLayoutManager();

                        View firstVisibleItemView = layoutManager.getChildAt(0);
                        if (firstVisibleItemView != null) {
                            int itemHeight = firstVisibleItemView.getHeight();
                            params.height = itemHeight * 3;
                        }
                    } else {
                        // Three items or fewer let the list size itself to its content.
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cartListView.setLayoutParams(params);
                        }
                    });

                }
            }, 1000);

            // Every tab's custom view must contain txt_tab_name and count_indicator. Example: two
            // "Oil" parts and one "Filter" part in the cart give "All" 3, "Oil" 2 and "Filter" 1,
            // and all other badges are hidden.
            int length = tabView.getTabCount();
            for (int i = 0; i < length; i++) {

                TabLayout.Tab tab = tabView.getTabAt(i);
                TextView nameView = tab.getCustomView().findViewById(R.id.txt_tab_name);
                TextView countView = tab.getCustomView().findViewById(R.id.count_indicator);
                String tabName = nameView.getText().toString();

                int count = 0;
                if (tabName.equalsIgnoreCase("all")) {
                    count = Utils.partCartList.size();
                } else {
                    for (Product p : Utils.partCartList) {
                        if (tabName.equalsIgnoreCase(p.getCategory())) {
                            count++;
                        }
                    }
                }
                if (count > 0) {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(String.valueOf(count));
                } else {
                    countView.setVisibility(View.GONE);
                }
                // These colours repeat the tab callbacks: onTabSelected's scheme when tab.isSelected() is true,
                // otherwise onTabUnselected's. This keeps rewritten badges consistent with the tab styling.
                if (tab.isSelected()) {
                    nameView.setTextColor(getColor(R.color.pure_white));
                    countView.setTextColor(getColor(R.color.blue_main));
                    countView.getBackground().setTint(getColor(R.color.pure_white));
                } else {
                    nameView.setTextColor(getColor(R.color.black));
                    countView.setTextColor(getColor(R.color.pure_white));
                    countView.getBackground().setTint(getColor(R.color.blue_main));
                }
            }

        } else {

            int length = tabView.getTabCount();
            for (int i = 0; i < length; i++) {
                TabLayout.Tab tab = tabView.getTabAt(i);
                TextView countView = tab.getCustomView().findViewById(R.id.count_indicator);
                countView.setVisibility(View.GONE);
            }

            cartTotalIndicator.setImageResource(R.drawable.icon__alert);
            cartTotalMessage.setTextColor(getColor(R.color.brown_ba));

            // The sheet has to be hideable before STATE_HIDDEN can hide it, so this order matters.
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            emptyButton.setVisibility(View.GONE);
        }


    }

    /**
     * Back and the select button fall through to finish() at the end. Every other branch returns
     * early and leaves the screen open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            Intent returnIntent = new Intent();
            // Back still gives the caller an Intent, with RESULT_CANCELED and no extras.
            setResult(Activity.RESULT_CANCELED, returnIntent);
        } else if (v.getId() == R.id.textView5) {
            // Only state 4 (STATE_COLLAPSED) requests STATE_EXPANDED. Any other value requests STATE_COLLAPSED.
            if (bottomSheetBehavior.getState() == 4) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            return;
        } else if (v.getId() == R.id.empty_btn) {
            // The cart is cleared only when the user confirms in the dialog, which runs this
            // listener. The part list is then rebound so the rows lose their added state.
            View.OnClickListener emptyListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.partCartList.clear();
                    updateCartView();
                    Utils.showFloatMessage(CustomProductSelectionActivity.this, "", getString(R.string.empty_cart_msg), false);
                    partAdapter.notifyDataSetChanged();
                }
            };
            Utils.showRedDialog(this, getString(R.string.empty_cart), getString(R.string.delete_cart), getString(R.string.empty), emptyListener);
            return;
        } else if (v.getId() != R.id.part_select_btn) {
            return;
        } else {
            HashMap<String, Object> returnedCustomDataMap = new HashMap<>();
            // Each key's last "_"-separated segment picks the value. For example, a key "x_price"
            // splits into ["x","price"] and gets the summed price. A key whose suffix matches no
            // case adds nothing to the map.
            for (String k : (List<String>) (List) Utils.returnKeyList().get("custom_visiting")) {
                String[] splits = k.split("_");
                StringBuilder desc = new StringBuilder();
                int price = 0;
                ArrayList<String> returnItemList = new ArrayList<>();
                // Rebuilt for each key: the names, the int price sum and a Gson JSON string per
                // cart product.
                for (Product p : Utils.partCartList) {
                    desc.append(p.getPname()).append("\n");
                    price += p.getPrice().intValue();
                    returnItemList.add(new Gson().toJson(p));
                }
                desc.substring(0, desc.lastIndexOf("\n"));
                switch (splits[splits.length - 1]) {
                    case "name":
                        // The "name", "id" and "desc" cases read the first cart item, so they
                        // require a non-empty cart.
                        returnedCustomDataMap.put(k, Utils.partCartList.get(0).getPname());
                        break;
                    case "id":
                        returnedCustomDataMap.put(k, Utils.partCartList.get(0).getId());
                        break;
                    case "desc":
                        returnedCustomDataMap.put(k, Utils.partCartList.get(0).getPdesc());
                        break;
                    case "jsonItems":
                        returnedCustomDataMap.put(k, returnItemList);
                        break;
                    case "price":
                        returnedCustomDataMap.put(k, price);
                        break;
                    case "items":
                        // Stores the cart list object itself, not the JSON strings that
                        // "jsonItems" gets.
                        returnedCustomDataMap.put(k, Utils.partCartList);
                        break;
                }
            }
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            Intent returnIntent = new Intent();
            // The caller reads the map from the "RETURNCUSTOMMAP" extra; HashMap is Serializable,
            // so it travels as a serializable extra.
            returnIntent.putExtra("RETURNCUSTOMMAP", returnedCustomDataMap);

            setResult(Activity.RESULT_OK, returnIntent);
        }
        finish();
    }
}
