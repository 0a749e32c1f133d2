/*
 * Lets the user pick one tire product for the front axle and one for the rear, filtered by width,
 * aspect ratio and rim diameter, then returns the choice to the caller as a map under the extra
 * "TIREMAP" with RESULT_OK. The two carts are static lists in Utils (tireFrontCartList,
 * tireBackCartList), and the size filters are per-axle int fields in which 0 means "not chosen".
 * Whatever the user does (tab switch, dropdown pick, list tap, plus/minus/clear), the handler
 * changes that state, then calls refreshCartViews to redraw tabs, bottom sheet and dropdowns, and
 * usually loadProducts to fetch the list again for the selected tab. onCreate must bind views and
 * register listeners before the tabs are added, because adding the first tab already fires the
 * selection callback.
 */
package com.solrolio.bringnt.Activity;

import static com.solrolio.bringnt.Utils.Utils.TIRE_ASPECT_RATIO_LIST;
import static com.solrolio.bringnt.Utils.Utils.TIRE_RIM_DIAMETER_LIST;
import static com.solrolio.bringnt.Utils.Utils.TIRE_WIDTH_LIST;
import static com.solrolio.bringnt.Utils.Utils.tireBackCartList;
import static com.solrolio.bringnt.Utils.Utils.tireFrontCartList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.api.ApiClients;
import app.api.MainApiService;
import app.listener.ItemClickListener;
import app.model.Product;
import app.model.ProductListResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.ui.TireAdapter;
import app.utils.SessionPrefs;

/**
 * Tab position 0 stands for the front axle and position 1 for the rear throughout, and every
 * handler branches on getSelectedTabPosition() to decide which cart and which filter fields it
 * touches.
 */
public class TireProductSlelectionActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton, clearFrontButton, clearBackButton;
    public TextView cartTitleText, emptyListView, emptyFrontTireView, frontTireName, plusCountFront, itemCountFront, minusCountFront, partFrontPrice;
    public TextView emptyBackTireView, backTireName, plusCountBack, itemCountBack, minusCountBack, partBackPrice;
    public TabLayout tabLayout;
    public RecyclerView tireListView;
    public LinearLayout frontTirePart, backTirePart;
    public ImageView frontTireImage, backTireImage;
    public CardView cardFrontImage, cardRearImage;
    public ConstraintLayout bottomSheet;
    public BottomSheetBehavior bottomSheetBehavior;
    public AutoCompleteTextView widthDropdown, ratioDropdown, diameterDropdown;
    public ArrayAdapter widthAdapter, ratioAdapter, diameterAdapter;
    public TireAdapter tireAdapter;
    public TextView priceTotal, totalText, selectButton;
    /**
     * Product list fetched for the current tab; this same instance is handed to TireAdapter, so
     * loadProducts refills it in place rather than assigning a new list.
     */
    public List<Product> products = new ArrayList<>();
    public List<Object> displayItems = new ArrayList<>();
    public static final int ZERO_INDEX = 0;

    /**
     * Front-axle size filters; 0 means unset, which makes loadProducts leave the matching query
     * key out and refreshCartViews show an empty dropdown.
     */
    public int frontWidth = 0;
    public int frontRatio = 0;
    public int frontDiameter = 0;
    /**
     * Rear-axle size filters, with the same 0-means-unset rule as the front fields.
     */
    public int backWidth = 0;
    public int backRatio = 0;
    public int backDiameter = 0;


    /**
     * Redraws everything that depends on the carts and filters; every handler calls it after
     * changing state, and it reads only the static carts and the int fields, so it can run any
     * number of times.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refreshCartViews() {
        /*탭 sync, 카트뷰 업데이트*/
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView nameTab = tab.view.findViewById(R.id.txt_tab_name);
            TextView countTab = tab.view.findViewById(R.id.count_indicator);
            int numTabItem = 0;

            // Index 0 shows the front cart size and any other index the rear, e.g. front holding 2
            // copies gives a badge of "2" on the first tab.
            if (i == 0) {
                numTabItem = tireFrontCartList.size();
            } else {
                numTabItem = tireBackCartList.size();
            }

            // An empty cart hides the badge altogether instead of showing "0".
            if (numTabItem > 0) {
                countTab.setVisibility(View.VISIBLE);
                countTab.setText(String.valueOf(numTabItem));
            } else {
                countTab.setVisibility(View.GONE);
            }

            /*선택된 tab*/
            if (tab.isSelected()) {
                // Colours mirror onTabSelected/onTabUnselected, so a refresh leaves both tabs
                // styled consistently with the current selection; the card background is set only
                // by those callbacks.
                nameTab.setTextColor(getColor(R.color.pure_white));
                countTab.setTextColor(getColor(R.color.blue_main));
                countTab.getBackground().setTint(getColor(R.color.pure_white));
            } else {
                /*선택되지 않은 tab*/
                nameTab.setTextColor(getColor(R.color.black));
                countTab.setTextColor(getColor(R.color.pure_white));
                countTab.getBackground().setTint(getColor(R.color.blue_main));
            }
        }

        /*바텀 다이얼로그 카트뷰 업데이트*/
        int price = 0;
        // Sums every entry of both carts, so quantity is counted by repeated entries: front 2 ×
        // 100000 plus rear 1 × 120000 gives 320000.
        for (Product product : tireFrontCartList) {
            price += product.getPrice();
        }
        for (Product product : tireBackCartList) {
            price += product.getPrice();
        }
        priceTotal.setText(Utils.numberToCurrency(price));

        // Each cart only ever holds copies of one Product (a list tap puts a single item, plus
        // re-adds element 0), so element 0 stands for the whole list and its size is the quantity.
        if (tireFrontCartList.size() > 0) {
            frontTireName.setText(tireFrontCartList.get(0).getPname());
            itemCountFront.setText(String.valueOf(tireFrontCartList.size()));
            partFrontPrice.setText(Utils.numberToCurrency(tireFrontCartList.get(0).getPrice()) + " /" + getString(R.string.piece));
            cardFrontImage.setRadius(Utils.getroundValue(this, R.dimen._45sdp));
            Glide.with(this)
                    .load(tireFrontCartList.get(0).getThumbnail())
                    .apply(RequestOptions.
                            bitmapTransform(new RoundedCorners(Utils.
                                    getroundValue(this, R.dimen._45sdp))))
                    .into(frontTireImage);
            emptyFrontTireView.setVisibility(View.GONE);
            frontTirePart.setVisibility(View.VISIBLE);
        } else {
            emptyFrontTireView.setVisibility(View.VISIBLE);
            frontTirePart.setVisibility(View.GONE);
        }

        if (tireBackCartList.size() > 0) {
            backTireName.setText(tireBackCartList.get(0).getPname());
            itemCountBack.setText(String.valueOf(tireBackCartList.size()));
            partBackPrice.setText(Utils.numberToCurrency(tireBackCartList.get(0).getPrice()) + " /" + getString(R.string.piece));
            cardRearImage.setRadius(Utils.getroundValue(this, R.dimen._45sdp));
            Glide.with(this)
                    .load(tireBackCartList.get(0).getThumbnail())
                    .apply(RequestOptions.
                            bitmapTransform(new RoundedCorners(Utils.
                                    getroundValue(this, R.dimen._45sdp))))
                    .into(backTireImage);
            emptyBackTireView.setVisibility(View.GONE);
            backTirePart.setVisibility(View.VISIBLE);
        } else {
            emptyBackTireView.setVisibility(View.VISIBLE);
            backTirePart.setVisibility(View.GONE);
        }

        // Shows front/rear counts as "(front/rear)", e.g. "(2/1)" for two front and one rear tire.
        totalText.setText(getString(R.string.total) + " (" + tireFrontCartList.size() + "/" + tireBackCartList.size() + ")");

        // Dropdowns display the filters of the selected tab only; setText(..., false) fills the
        // field without running the adapter filter, so no suggestion popup opens on its own.
        if (tabLayout.getSelectedTabPosition() == 0) {
            if (frontWidth != 0) {
                widthDropdown.setText(String.valueOf(frontWidth), false);
            } else {
                widthDropdown.setText("");
            }

            if (frontRatio != 0) {
                ratioDropdown.setText(String.valueOf(frontRatio), false);
            } else {
                ratioDropdown.setText("");
            }

            if (frontDiameter != 0) {
                diameterDropdown.setText(String.valueOf(frontDiameter), false);
            } else {
                diameterDropdown.setText("");
            }
        } else {
            if (backWidth != 0) {
                widthDropdown.setText(String.valueOf(backWidth), false);
            } else {
                widthDropdown.setText("");
            }

            if (backRatio != 0) {
                ratioDropdown.setText(String.valueOf(backRatio), false);
            } else {
                ratioDropdown.setText("", false);
            }

            if (backDiameter != 0) {
                diameterDropdown.setText(String.valueOf(backDiameter), false);
            } else {
                diameterDropdown.setText("");
            }
        }
    }

    /**
     * One click handler for every button, dispatched by view id; each cart-changing branch follows
     * the same order: mutate the cart, update the title and sheet state, refresh views, reload
     * products.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            // Going back returns RESULT_CANCELED with an empty intent, and the static carts are
            // left as they are.
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        } else if (v.getId() == R.id.drop_weight) {
            // Tapping the field again while its list is open does nothing, so showDropDown is only
            // called when the popup is closed.
            if (widthDropdown.isPopupShowing()) {
                return;
            }
            widthDropdown.showDropDown();
        } else if (v.getId() == R.id.ratio_weight) {
            if (ratioDropdown.isPopupShowing()) {
                return;
            }
            ratioDropdown.showDropDown();
        } else if (v.getId() == R.id.diam_weight) {
            if (diameterDropdown.isPopupShowing()) {
                return;
            }
            diameterDropdown.showDropDown();
        } else if (v.getId() == R.id.textView5) {
            // The cart title toggles the sheet: collapsed becomes expanded, and any other state,
            // including hidden, becomes collapsed.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (v.getId() == R.id.clear_front) {
            // Clearing one axle keeps the sheet collapsed while the other axle still has items,
            // and hides it once both carts are empty.
            tireFrontCartList.clear();
            if (tireBackCartList.size() > 0 || tireFrontCartList.size() > 0) {
                cartTitleText.setText(getString(R.string.shopping_cart) +
                        " ( " + getString(R.string.front) + " " + tireFrontCartList.size() +
                        "/ " + getString(R.string.back) + " " + tireBackCartList.size() + ")");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
            refreshCartViews();
            loadProducts();
        } else if (v.getId() == R.id.clear_back) {
            tireBackCartList.clear();
            if (tireBackCartList.size() > 0 || tireFrontCartList.size() > 0) {
                cartTitleText.setText(getString(R.string.shopping_cart) +
                        " ( " + getString(R.string.front) + " " + tireFrontCartList.size() +
                        "/ " + getString(R.string.back) + " " + tireBackCartList.size() + ")");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
            refreshCartViews();
            loadProducts();
        } else if (v.getId() == R.id.plus_count_front) {
            // Each axle is capped at 2 pieces: at size 2 only a message shows, otherwise element 0
            // is appended again, so 1 becomes 2 copies of the same Product.
            if (tireFrontCartList.size() == 2) {
                Utils.showFloatMessage(this, "", getString(R.string.same_product_cart), true);
            } else {
                tireFrontCartList.add(tireFrontCartList.get(ZERO_INDEX));
                if (tireBackCartList.size() > 0 || tireFrontCartList.size() > 0) {
                    cartTitleText.setText(getString(R.string.shopping_cart) +
                            " ( " + getString(R.string.front) + " " + tireFrontCartList.size() +
                            "/ " + getString(R.string.back) + " " + tireBackCartList.size() + ")");
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                refreshCartViews();
                loadProducts();
            }

        } else if (v.getId() == R.id.minus_count_front) {
            // Quantity cannot drop below 1 here; emptying an axle goes through clear_front or a
            // second tap on the same product in the list.
            if (tireFrontCartList.size() == 1) {
                Utils.showFloatMessage(this, "",
                        getString(R.string.min_choice_msg), true);
            } else {
                // Removes the last entry; since all entries are the same Product, which one goes
                // does not matter.
                tireFrontCartList.remove(tireFrontCartList.size() - 1);
                if (tireBackCartList.size() > 0 || tireFrontCartList.size() > 0) {
                    cartTitleText.setText(getString(R.string.shopping_cart) +
                            " ( " + getString(R.string.front) + " " + tireFrontCartList.size() +
                            "/ " + getString(R.string.back) + " " + tireBackCartList.size() + ")");
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                refreshCartViews();
                loadProducts();
            }

        } else if (v.getId() == R.id.plus_count_back) {
            // Same 2-piece cap as the front, with its own message text.
            if (tireBackCartList.size() == 2) {
                Utils.showFloatMessage(this, "",
                        getString(R.string.can_max_item_cart), true);
            } else {
                tireBackCartList.add(tireBackCartList.get(ZERO_INDEX));
                if (tireBackCartList.size() > 0 || tireFrontCartList.size() > 0) {
                    cartTitleText.setText(getString(R.string.shopping_cart) +
                            " ( " + getString(R.string.front) + " " + tireFrontCartList.size() +
                            "/ " + getString(R.string.back) + " " + tireBackCartList.size() + ")");
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                refreshCartViews();
                loadProducts();
            }
        } else if (v.getId() == R.id.minus_count_back) {
            // Same floor of 1 as the front minus button.
            if (tireBackCartList.size() == 1) {
                Utils.showFloatMessage(this, "",
                        getString(R.string.min_choice_msg), true);
            } else {
                tireBackCartList.remove(tireBackCartList.size() - 1);
                if (tireBackCartList.size() > 0 || tireFrontCartList.size() > 0) {
                    cartTitleText.setText(getString(R.string.shopping_cart) +
                            " ( " + getString(R.string.front) + " " + tireFrontCartList.size() +
                            "/ " + getString(R.string.back) + " " + tireBackCartList.size() + ")");
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                refreshCartViews();
                loadProducts();
            }

        } else if (v.getId() == R.id.tire_select_btn) {
            // Both axles must hold at least one tire before a result is built; otherwise a message
            // shows and the screen stays open.
            if (tireBackCartList.size() == 0 || tireFrontCartList.size() == 0) {
                Utils.showFloatMessage(this, "",
                        getString(R.string.min_choice_msg), true);
                return;
            }

            // Raw map filled per key from Utils.returnKeyList().get("tire"); it is put in the
            // result intent as a Serializable extra.
            HashMap retMap = new HashMap<>();

            // Total over both carts, counted the same way as in refreshCartViews.
            int price = 0;
            for (Product product : tireFrontCartList) {
                price += product.getPrice();
            }
            for (Product product : tireBackCartList) {
                price += product.getPrice();
            }

            // Only the part after the last "_" of each key picks the value, e.g. a key
            // "x_totalPrice" gets the summed price, and keys whose last part matches no case get
            // no entry.
            for (String key : (List<String>) (List) Utils.returnKeyList().get("tire")) {
                String[] keySplit = key.split("_");
                String lastKey = keySplit[keySplit.length - 1];
                String displayText;
                String descText;
                ArrayList jsonItemList = new ArrayList<>();
                ArrayList<Product> orderData = new ArrayList<>();
                // orderData always holds exactly two entries, front then rear, and setNum writes
                // the quantity into the same Product object that the cart list holds.
                orderData.add(tireFrontCartList.get(ZERO_INDEX));
                orderData.get(ZERO_INDEX).setNum(tireFrontCartList.size());
                orderData.add(1, tireBackCartList.get(ZERO_INDEX));
                orderData.get(1).setNum(tireBackCartList.size());
                displayText = tireFrontCartList.get(ZERO_INDEX).getPname();

                // Single-item description; with orderData always at two entries the branch below
                // replaces it every time.
                descText = " ( " + orderData.get(ZERO_INDEX).getPrice() * orderData.get(ZERO_INDEX).getNum() + " " + getString(R.string.piece) + " = " +
                        Utils.numberToCurrency(orderData.get(ZERO_INDEX).getPrice() * orderData.get(ZERO_INDEX).getNum()) + " )";

                if (orderData.size() > 1) {
                    String priceDetail = "( ";
                    for (Product product : orderData) {
                        // displayText becomes "<front name> <etc> 2 <case_val>" because orderData
                        // has two entries.
                        displayText = orderData.get(ZERO_INDEX).getPname() + " " + getString(R.string.etc) + " " + orderData.size() + " " + getString(R.string.case_val);
                        // One part per entry, e.g. 100000 with num 2 gives "<100000>*2<piece>
                        // =<200000>, ", with amounts formatted by Utils.numberToCurrency.
                        priceDetail += Utils.numberToCurrency(product.getPrice()) + "*" + product.getNum() + getString(R.string.piece) + " =" + Utils.numberToCurrency(product.getPrice() * product.getNum()) + ", ";
                    }
                    // Cuts the trailing ", " after the last part and closes the parenthesis.
                    descText = priceDetail.substring(0, priceDetail.lastIndexOf(", ")) + " )";
                }

                // Each Product is stored as its own Gson JSON string, so "jsonItems" gets a list
                // of strings while "items" gets the Product objects themselves.
                for (Product item : orderData) {
                    jsonItemList.add(new Gson().toJson(item));
                }

                switch (lastKey) {
                    case "name":
                        retMap.put(key, displayText);
                        break;
                    case "desc":
                        retMap.put(key, descText);
                        break;
                    case "jsonItems":
                        retMap.put(key, jsonItemList);
                        break;
                    case "brand":
                        retMap.put(key, orderData.get(ZERO_INDEX).getVendor());
                        break;
                    case "num":
                        retMap.put(key, orderData.get(ZERO_INDEX).getNum());
                        break;
                    case "id":
                        retMap.put(key, orderData.get(ZERO_INDEX).getId());
                        break;
                    case "price":
                        retMap.put(key, orderData.get(ZERO_INDEX).getPrice());
                        break;
                    case "totalPrice":
                        retMap.put(key, price);
                        break;
                    case "items":
                        retMap.put(key, orderData);
                        break;
                    default:
                        break;
                }
            }

            // Carts are emptied before finishing so the next time this screen opens it starts with
            // no selection.
            tireBackCartList.clear();
            tireFrontCartList.clear();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            Intent retIntent = new Intent();
            retIntent.putExtra("TIREMAP", retMap);
            setResult(Activity.RESULT_OK, retIntent);
            finish();
        }
    }

    /**
     * Binds views and adapters, registers listeners, then adds the two tabs; the tab loop must
     * come last because selecting the first tab calls refreshCartViews and loadProducts, which
     * need every bound view and the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_product_slelection);

        backButton = findViewById(R.id.backBtn);
        emptyListView = findViewById(R.id.empty_list_view);
        tabLayout = findViewById(R.id.tab_view);
        widthDropdown = findViewById(R.id.drop_weight);
        ratioDropdown = findViewById(R.id.ratio_weight);
        diameterDropdown = findViewById(R.id.diam_weight);
        bottomSheet = findViewById(R.id.bottom_sheet);
        tireListView = findViewById(R.id.tire_list_view);
        // The sheet's behaviour is taken from the bottom_sheet layout, which must use
        // BottomSheetBehavior in its layout params or from() throws.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        cartTitleText = findViewById(R.id.textView5);
        emptyFrontTireView = findViewById(R.id.empty_front_tire_view);
        frontTireName = findViewById(R.id.front_tire_name);
        plusCountFront = findViewById(R.id.plus_count_front);
        itemCountFront = findViewById(R.id.item_count_front);
        minusCountFront = findViewById(R.id.minus_count_front);
        partFrontPrice = findViewById(R.id.part_front_price);
        emptyBackTireView = findViewById(R.id.empty_back_tire_view);
        backTireName = findViewById(R.id.back_tire_name);
        plusCountBack = findViewById(R.id.plus_count_back);
        itemCountBack = findViewById(R.id.item_count_back);
        minusCountBack = findViewById(R.id.minus_count_back);
        partBackPrice = findViewById(R.id.part_back_price);
        frontTirePart = findViewById(R.id.front_tire_part);
        backTirePart = findViewById(R.id.back_tire_part);
        frontTireImage = findViewById(R.id.front_tire_image);
        backTireImage = findViewById(R.id.back_tire_image);
        cardFrontImage = findViewById(R.id.card_front_image);
        cardRearImage = findViewById(R.id.card_rear_image);
        clearFrontButton = findViewById(R.id.clear_front);
        clearBackButton = findViewById(R.id.clear_back);
        priceTotal = findViewById(R.id.price_total);
        totalText = findViewById(R.id.total_text);
        selectButton = findViewById(R.id.tire_select_btn);


        // Each dropdown is backed by a static list of numeric strings, and the item listeners
        // parse the entry at the clicked position with Integer.parseInt, so every entry must be an
        // integer string.
        widthAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, TIRE_WIDTH_LIST);
        ratioAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, TIRE_ASPECT_RATIO_LIST);
        diameterAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, TIRE_RIM_DIAMETER_LIST);

        widthDropdown.setAdapter(widthAdapter);
        ratioDropdown.setAdapter(ratioAdapter);
        diameterDropdown.setAdapter(diameterAdapter);

        // Filtering with a null constraint resets each adapter to its full list, so the dropdown
        // opens with every value rather than only those matching typed text.
        widthAdapter.getFilter().filter(null);
        ratioAdapter.getFilter().filter(null);
        diameterAdapter.getFilter().filter(null);

        widthDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked value is stored for the selected axle only, e.g. picking "225" on the
                // rear tab sets backWidth to 225 and leaves frontWidth alone, then the list is
                // fetched again with the new filter.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    frontWidth = Integer.parseInt(TIRE_WIDTH_LIST.get(position));
                } else {
                    backWidth = Integer.parseInt(TIRE_WIDTH_LIST.get(position));
                }
                refreshCartViews();
                loadProducts();
            }
        });

        ratioDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tabLayout.getSelectedTabPosition() == 0) {
                    frontRatio = Integer.parseInt(TIRE_ASPECT_RATIO_LIST.get(position));
                } else {
                    backRatio = Integer.parseInt(TIRE_ASPECT_RATIO_LIST.get(position));
                }
                refreshCartViews();
                loadProducts();
            }
        });

        diameterDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tabLayout.getSelectedTabPosition() == 0) {
                    frontDiameter = Integer.parseInt(TIRE_RIM_DIAMETER_LIST.get(position));
                } else {
                    backDiameter = Integer.parseInt(TIRE_RIM_DIAMETER_LIST.get(position));
                }
                refreshCartViews();
                loadProducts();
            }
        });

        widthDropdown.setOnClickListener(this);
        ratioDropdown.setOnClickListener(this);
        diameterDropdown.setOnClickListener(this);
        cartTitleText.setOnClickListener(this);
        clearFrontButton.setOnClickListener(this);
        clearBackButton.setOnClickListener(this);
        plusCountFront.setOnClickListener(this);
        minusCountFront.setOnClickListener(this);
        plusCountBack.setOnClickListener(this);
        minusCountBack.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The empty-list view starts hidden; nothing else in this screen shows it again.
        emptyListView.setVisibility(View.GONE);

        /*카트 비우기*/
        tireFrontCartList.clear();
        // The carts are static fields, so they are cleared here to drop any selection left from an
        // earlier visit to this screen.
        tireBackCartList.clear();

        // Registered before the tabs are added, so the first addTab with selection fires
        // onTabSelected and loads the front list.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                /*선택되지 않은 tab*/
                CardView cardView = tab.view.findViewById(R.id.tab_bg);
                TextView nameTab = tab.view.findViewById(R.id.txt_tab_name);
                TextView countTab = tab.view.findViewById(R.id.count_indicator);
                cardView.setCardBackgroundColor(getColor(R.color.pure_white));
                nameTab.setTextColor(getColor(R.color.black));
                countTab.setTextColor(getColor(R.color.pure_white));
                countTab.getBackground().setTint(getColor(R.color.blue_main));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                /*선택된 tab*/
                CardView cardView = tab.view.findViewById(R.id.tab_bg);
                cardView.setCardBackgroundColor(getColor(R.color.blue_main));
                TextView nameTab = tab.view.findViewById(R.id.txt_tab_name);
                TextView countTab = tab.view.findViewById(R.id.count_indicator);
                nameTab.setTextColor(getColor(R.color.pure_white));
                countTab.setTextColor(getColor(R.color.blue_main));
                countTab.getBackground().setTint(getColor(R.color.pure_white));
                refreshCartViews();

                /*tire를 위한 TIRETYPE 설정 변경*/
                Utils.TIRETYPE = tabLayout.getSelectedTabPosition() == 0 ? "FRONT" : "BACK";

                // Switching axle reloads products with that axle's own filters, e.g. rear filters
                // set while front ones are 0 give different queries.
                loadProducts();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tireListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A tap toggles the product for the selected axle: a product not in the cart replaces
        // whatever was there, and tapping the one already chosen empties that cart; membership is
        // decided by Product's equals via contains.
        tireAdapter = new TireAdapter(this, products, new ItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(Object data, int position) {
                if (data instanceof Product) {
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        Utils.TIRETYPE = "FRONT";
                        if (!Utils.tireFrontCartList.contains((Product) data)) {
                            if (Utils.tireFrontCartList.size() > 0) {
                                Utils.tireFrontCartList.clear();
                            }
                            Utils.tireFrontCartList.add((Product) data);
                        } else {
                            Utils.tireFrontCartList.clear();
                        }
                    } else {
                        Utils.TIRETYPE = "BACK";
                        if (!Utils.tireBackCartList.contains((Product) data)) {
                            if (Utils.tireBackCartList.size() > 0) {
                                Utils.tireBackCartList.clear();
                            }
                            Utils.tireBackCartList.add((Product) data);
                        } else {
                            Utils.tireBackCartList.clear();
                        }
                    }
                    tireAdapter.notifyDataSetChanged();
                }

                // Any non-empty cart keeps the sheet collapsed and visible, and both empty hides
                // it; a tap does not reload products, only the views.
                if (tireBackCartList.size() > 0 || tireFrontCartList.size() > 0) {
                    cartTitleText.setText(getString(R.string.shopping_cart) +
                            " ( " + getString(R.string.front) + " " + tireFrontCartList.size() +
                            "/ " + getString(R.string.back) + " " + tireBackCartList.size() + ")");
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }

                refreshCartViews();
            }
        });

        tireListView.setAdapter(tireAdapter);

        // Builds exactly two tabs with a custom view, front wheel then rear wheel; only the first
        // is added as selected, because the tab count is 0 just for it.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setCustomView(R.layout.custom_tire_tab_layout);
            tabLayout.addTab(newTab, tabLayout.getTabCount() == 0);
            TextView nameTab = tabLayout.getTabAt(i).view.findViewById(R.id.txt_tab_name);
            TextView countTab = tabLayout.getTabAt(i).view.findViewById(R.id.count_indicator);
            nameTab.setText(getString(i == 0 ? R.string.front_wheel : R.string.rear_wheel));
            countTab.setVisibility(View.GONE);
        }

        // The sheet starts hidden and shows only once a cart gets an item.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        products.clear();
    }

    /**
     * Requests the product list for the selected tab asynchronously and refreshes views and
     * adapter when the response arrives; it is called after nearly every state change as well as
     * from onResume.
     */
    public final void loadProducts() {
        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);

        // Query always carries serviceType TIRE and adds only the filters set for the selected
        // axle: diameter goes under "size" and ratio under "flatness", e.g. front width 225 only
        // gives {serviceType=TIRE, width=225}.
        HashMap options = new HashMap<>();
        options.put("serviceType", "TIRE");
        if (tabLayout.getSelectedTabPosition() == 0) {
            if (frontDiameter != 0) {
                options.put("size", frontDiameter);
            }
            if (frontWidth != 0) {
                options.put("width", frontWidth);
            }
            if (frontRatio != 0) {
                options.put("flatness", frontRatio);
            }
        } else {
            if (backDiameter != 0) {
                options.put("size", backDiameter);
            }
            if (backWidth != 0) {
                options.put("width", backWidth);
            }
            if (backRatio != 0) {
                options.put("flatness", backRatio);
            }
        }

        // The access token comes from SessionPrefs and the call is queued, so the callback runs
        // later and may follow a newer request's reply.
        apiService.getProductPart(SessionPrefs.getAccessToken(this), options)
                .enqueue(new Callback<ProductListResponse>() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onResponse(Call<ProductListResponse> call,
                                           Response<ProductListResponse> response) {
                        // Non-2xx responses leave the current list and views unchanged; a 2xx body
                        // whose success flag is false shows the server message instead.
                        if (response.isSuccessful()) {
                            ProductListResponse listBody = response.body();
                            if (listBody.getSuccess()) {
                                // The list is emptied and refilled in place so the adapter, built
                                // on this same instance, sees the new items after
                                // notifyDataSetChanged.
                                products.clear();
                                displayItems.clear();
                                products.addAll(listBody.getDataList());
                                // Ascending order of each product's sort value, e.g. sorts 3, 1, 2
                                // end up as 1, 2, 3.
                                Collections.sort(products, new Comparator<Object>() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        return ((Product) o1).getSort() - ((Product) o2).getSort();
                                    }
                                });

                                // Views are redrawn before the adapter is notified, so cart labels
                                // and the list update in the same callback.
                                refreshCartViews();
                                tireAdapter.notifyDataSetChanged();
                            } else {
                                Utils.showFloatMessage(TireProductSlelectionActivity.this,
                                        getString(R.string.error), listBody.getMessage(), true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductListResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Each return to the screen fetches the list again for the selected tab with its current
     * filters.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadProducts();
    }
}
