/*
 * Shows parts in category tabs, lets the user add them to a cart held in the static
 * Utils.partCartList, and hands the cart back to the calling screen. The part list is bound to
 * filteredParts, which reloadParts rebuilds from allParts whenever a tab is selected. The cart
 * list is bound straight to Utils.partCartList. Every item click in either list goes through one
 * listener that calls Utils.itemPartAddCart and then refreshCartView, which recomputes the totals,
 * the bottom sheet state and the count badge on each tab. The select button turns the cart into a
 * map keyed by names from Utils.returnKeyList and finishes with RESULT_OK.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClients;
import app.api.MainApiService;
import app.listener.ItemClickListener;
import app.model.Product;
import app.ui.CartItemAdapter;
import app.ui.PartAdapter;
import app.utils.SessionPrefs;
import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import security.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartSelectionActivity extends BaseActivity implements View.OnClickListener{

    public static final int TAB_DEF_POSITION = 0;

    public ImageView backButton;
    public TabLayout tabLayout;
    public RecyclerView partListView, cartRecyclerView;
    public TextView emptyListText, cartHeaderText, washDiscountText, totalPriceText, emptyButton, cartMessageText, partSelectButton;
    public ImageView cartIndicatorImage;
    public ConstraintLayout bottomSheet;
    public BottomSheetBehavior bottomSheetBehavior;

    public PartAdapter partAdapter;
    public CartItemAdapter cartAdapter;

    public List<Product> partList = new ArrayList<>();
    public List<String> categoryNames = new ArrayList<>();
    /**
     * Full set of parts that reloadParts filters from; no adapter is bound to it directly.
     */
    public List<Product> allParts = new ArrayList<>();
    /**
     * Backing list of partAdapter; it is cleared and refilled in place so the adapter keeps
     * pointing at the same list object.
     */
    public List<Product> filteredParts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_selection);

        backButton = findViewById(R.id.backBtn);
        tabLayout = findViewById(R.id.tab_view);
        partListView = findViewById(R.id.part_list_view);
        cartRecyclerView = findViewById(R.id.recyclerView);
        bottomSheet = findViewById(R.id.bottom_sheet);
        cartHeaderText = findViewById(R.id.textView5);
        washDiscountText = findViewById(R.id.price_total_wash);
        totalPriceText = findViewById(R.id.price_total);
        emptyButton = findViewById(R.id.empty_btn);
        cartMessageText = findViewById(R.id.cart_total_msg);
        cartIndicatorImage = findViewById(R.id.cart_total_indicator);
        partSelectButton = findViewById(R.id.part_select_btn);

        // Must run after bottomSheet is looked up, because the behavior is read from that view's
        // layout params.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        emptyListText = findViewById(R.id.empty_list_view);

        partListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Shared by the part list and the cart list
        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(Object object, int selectedPosition) {
                // Clicks that carry anything other than a Product are ignored.
                if (object instanceof Product) {
                    // The cart change lands in the shared static list, so both adapters see it;
                    // the part adapter is refreshed here, and refreshCartView notifies the cart
                    // adapter when the cart is not empty.
                    Utils.itemPartAddCart((Product) object);
                    partAdapter.notifyDataSetChanged();
                    refreshCartView ();
                }
            }
        };

        // The adapter holds this list by reference, which is why reloadParts edits filteredParts
        // instead of replacing it.
        partAdapter = new PartAdapter(this, filteredParts, itemClickListener, "PARTS");

        partListView.setAdapter(partAdapter);
        partAdapter.notifyDataSetChanged();

        // Bound to the static cart list, so the cart adapter and the click listener work on the
        // same data.
        cartAdapter = new CartItemAdapter(this, Utils.partCartList, itemClickListener, "PARTS");

        cartRecyclerView.setAdapter(cartAdapter);
        cartAdapter.notifyDataSetChanged();


        emptyListText.setVisibility(View.GONE);
        // The cart list is static, so clearing it here starts each visit to this screen with an
        // empty cart, even if items were left from an earlier visit.
        Utils.partCartList.clear();

        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Every tab must have a custom view containing tab_bg, txt_tab_name and
                // count_indicator; without one, getCustomView returns null and these lookups
                // throw.
                CardView background = tab.getCustomView().findViewById(R.id.tab_bg);
                TextView title = tab.getCustomView().findViewById(R.id.txt_tab_name);
                TextView countIndicator = tab.getCustomView().findViewById(R.id.count_indicator);

                background.setCardBackgroundColor(PartSelectionActivity.this.getColor(R.color.pure_white));
                title.setTextColor(PartSelectionActivity.this.getColor(R.color.black));
                countIndicator.setTextColor(PartSelectionActivity.this.getColor(R.color.pure_white));
                countIndicator.getBackground().setTint(PartSelectionActivity.this.getColor(R.color.blue_main));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CardView background = tab.getCustomView().findViewById(R.id.tab_bg);
                background.setCardBackgroundColor(PartSelectionActivity.this.getColor(R.color.blue_main));

                TextView title = tab.getCustomView().findViewById(R.id.txt_tab_name);
                TextView countIndicator = tab.getCustomView().findViewById(R.id.count_indicator);
                title.setTextColor(PartSelectionActivity.this.getColor(R.color.pure_white));
                countIndicator.setTextColor(PartSelectionActivity.this.getColor(R.color.blue_main));
                countIndicator.getBackground().setTint(PartSelectionActivity.this.getColor(R.color.pure_white));

                // The tab's visible title doubles as the category key. "All", in any letter case,
                // shows every part.
                String categoryName = title.getText().toString();
                reloadParts(categoryName);
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        backButton.setOnClickListener(this);
        cartHeaderText.setOnClickListener(this);
        emptyButton.setOnClickListener(this);
        partSelectButton.setOnClickListener(this);



        // The parts request is sent asynchronously with serviceType PARTS, and the callback object
        // receives this activity.
        MainApiService apiInterface = ApiClients.getClient_long().create(MainApiService.class);
        HashMap<String, Object> req = MapUtils.createSingleEntryMap("serviceType", "PARTS");
        apiInterface.getProductPart(SessionPrefs.getAccessToken(this), req).enqueue(new PartSelectionCallback(this));

        BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float slideOffset) {
            }

            @Override
            public void onStateChanged(View view, int newState) {
            }
        };
        bottomSheetBehavior.addBottomSheetCallback(sheetCallback);

        // refreshCartView runs right after with the cart just cleared, so it takes the empty
        // branch and hides the sheet.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        refreshCartView();

    }

    /**
     * Rebuilds everything in the cart UI from Utils.partCartList, so it must be called after every
     * cart change. Example: two items priced 10000 and 8000 with wash prices 9000 and 7000 give
     * totalPrice 18000 and discountPrice 16000. The discount shown is 2000, which is not above
     * 15000, so the alert icon is used. Prices are truncated by intValue before they are summed.
     */
    public final void refreshCartView () {
        if (Utils.partCartList.size() > 0) {
            // While the cart has items the sheet cannot be swiped away; the empty branch below
            // turns this back on.
            bottomSheetBehavior.setHideable(false);
            emptyButton.setVisibility(View.VISIBLE);
            cartHeaderText.setText(getString(R.string.shopping_cart)+" ("+Utils.partCartList.size()+")");
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            int totalPrice = 0, discountPrice = 0;
            for (Product crtProduct: Utils.partCartList) {
                totalPrice += crtProduct.getPrice().intValue();
                discountPrice += crtProduct.getWithWashDiscount().intValue();
            }

            washDiscountText.setText(getString(R.string.car_wash_discount)+" "+Utils.numberToCurrency(totalPrice - discountPrice));
            totalPriceText.setText(Utils.numberToCurrency(totalPrice));

            // A discount above 15000 gets the info icon in blue; 15000 or less gets the alert icon
            // in brown.
            if (totalPrice - discountPrice > 15000) {
                cartIndicatorImage.setImageResource(R.drawable.icon__info);
                cartMessageText.setTextColor(getColor(R.color.blue_main));
            } else {
                cartIndicatorImage.setImageResource(R.drawable.icon__alert);
                cartMessageText.setTextColor(getColor(R.color.brown_ba));
            }

            cartAdapter.notifyDataSetChanged();

            // Limit the cart list to three rows once the row height is known
            Handler handler = new Handler();
            // The delay gives the list time to lay out its rows, so the first child's height is
            // measured instead of being read as zero. The Handler is bound to the looper of the
            // thread that calls this method.
            handler.postDelayed(new Runnable() {
                public void run()
                {
                    ViewGroup.LayoutParams params = cartRecyclerView.getLayoutParams();
                    if (Utils.partCartList.size() > 3) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) cartRecyclerView.getLayoutManager();
                        // Reads the first child the layout manager currently holds and uses its
                        // height for every row. With a 120 px row and four or more items, the
                        // height becomes 360 px.
                        View view = layoutManager.getChildAt(0);
                        int itemHeight = view.getHeight();
                        params.height = (3*itemHeight);
                    } else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cartRecyclerView.setLayoutParams(params);
                        }
                    });
                }
            }, 1000);
            // Sets the count badge on each tab. Example: a cart with two "Brake" items and one
            // "Oil" item shows 3 on the "All" tab, 2 on "Brake", 1 on "Oil", and hides the badge
            // on every other tab.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                TextView title = tab.getCustomView().findViewById(R.id.txt_tab_name);
                TextView countIndicator = tab.getCustomView().findViewById(R.id.count_indicator);

                String tabTitle = title.getText().toString();
                int itemCount = 0;
                if (tabTitle.equalsIgnoreCase("all")) {
                    itemCount = Utils.partCartList.size();
                } else {
                    for (Product cartItem : Utils.partCartList) {
                        if (tabTitle.equalsIgnoreCase(cartItem.getCategory())) {
                            itemCount++;
                        }
                    }
                }

                if (itemCount > 0) {
                    countIndicator.setVisibility(View.VISIBLE);
                    countIndicator.setText(String.valueOf(itemCount));
                } else {
                    countIndicator.setVisibility(View.GONE);
                }
                // Badge colours are applied again here because setText and setVisibility do not
                // follow the selection colours set by the tab listener.
                if (tab.isSelected()) {
                    title.setTextColor(getColor(R.color.pure_white));
                    countIndicator.setTextColor(getColor(R.color.blue_main));
                    countIndicator.getBackground().setTint(getColor(R.color.pure_white));
                } else {
                    title.setTextColor(getColor(R.color.black));
                    countIndicator.setTextColor(getColor(R.color.pure_white));
                    countIndicator.getBackground().setTint(getColor(R.color.blue_main));
                }
            }
        } else {
            // Empty-cart branch: badges are hidden and the message returns to the alert style. The
            // sheet is made hideable before STATE_HIDDEN is requested, because a non-hideable
            // sheet cannot enter that state.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                TextView countIndicator = tab.getCustomView().findViewById(R.id.count_indicator);
                countIndicator.setVisibility(View.GONE);
            }
            cartIndicatorImage.setImageResource(R.drawable.icon__alert);
            cartMessageText.setTextColor(getColor(R.color.brown_ba));
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            emptyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds filteredParts from allParts by comparing categories without regard to case. For
     * example, "brake" matches parts whose category is "Brake", and "all" copies every part in its
     * original order.
     */
    private void reloadParts(String category) {
        filteredParts.clear();
        if (category.equalsIgnoreCase("all")) {
            filteredParts.addAll(allParts);
        } else {
            for (Product product: allParts) {
                if (category.equalsIgnoreCase(product.getCategory())) {
                    filteredParts.add(product);
                }
            }
        }
        partAdapter.notifyDataSetChanged();
    }

    /**
     * The back and select branches fall through to the finish call at the end. The header and
     * empty-cart branches return early, so the screen stays open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else if (v.getId() == R.id.textView5) {
            // Any state other than collapsed, such as expanded or dragging, leads to a collapse.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            return;
        } else if (v.getId() == R.id.empty_btn) {
            // The clearing is wrapped in a listener handed to Utils.showRedDialog instead of
            // running at once.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.partCartList.clear();
                    refreshCartView();
                    Utils.showFloatMessage(PartSelectionActivity.this, "",getString(R.string.empty_cart_msg), false);
                    partAdapter.notifyDataSetChanged();
                }
            };
            Utils.showRedDialog(this, getString(R.string.empty_cart), getString(R.string.delete_cart), getString(R.string.empty), clickListener);
            return;
        } else if (v.getId() == R.id.part_select_btn) {
            HashMap<String, Object> returnMap = new HashMap<>();
            // Each entry is a result key whose last "_"-separated segment names the value to
            // return.
            List<String> objValueList = (List<String>) Utils.returnKeyList ().get("parts");
            // Example: the key "part_price" splits into ["part", "price"], so the total price is
            // stored under "part_price". A key whose last segment matches no case is left out of
            // the map.
            for (String objKey: objValueList) {
                String[] keys = objKey.split("_");

                int totalPrice = 0;
                List<String> jsonItems = new ArrayList<>();
                String descStr = "";
                Gson gson = new Gson();
                // The cart totals are computed again for each key. Every pass gives the same
                // result, because the cart is not changed inside the loop.
                for (Product product: Utils.partCartList) {
                    descStr = descStr + product.getPname()+"\n";
                    totalPrice += product.getPrice().intValue();
                    jsonItems.add(gson.toJson(product));
                }
                descStr.substring(0, descStr.lastIndexOf("\n"));

                // The last "_" segment of the key selects the cart value to return
                switch (keys[keys.length-1]) {
                    case "jsonItems" :
                        returnMap.put(objKey, jsonItems);
                        break;
                    case "items" :
                        returnMap.put(objKey, Utils.partCartList);
                        break;
                    case "desc":
                        // The desc, name and id cases read only the first cart item, so they need
                        // a cart with at least one item.
                        returnMap.put(objKey, Utils.partCartList.get(0).getPdesc());
                        break;
                    case "price":
                        returnMap.put(objKey, totalPrice);
                        break;
                    case "name":
                        returnMap.put(objKey, Utils.partCartList.get(0).getPname());
                        break;
                    case "id":
                        returnMap.put(objKey, Utils.partCartList.get(0).getId());
                        break;
                }
            }

            // The sheet is hidden here because a non-empty cart left it non-hideable.
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            Intent resultIntent = new Intent();
            // The HashMap is Serializable, so it goes into the extra "RETURNMAP" whole.
            resultIntent.putExtra("RETURNMAP",returnMap);
            setResult(RESULT_OK, resultIntent);
        } else {
            return;
        }
        finish();
    }
}
