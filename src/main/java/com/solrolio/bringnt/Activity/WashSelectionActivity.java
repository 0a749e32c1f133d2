/*
 * Screen that shows wash plans, displays the price of the current plan in a bottom sheet, and
 * returns the choice to the caller as a map of request keys. initListener requests the additional
 * fee for the selected car through WashFeeCallback and sets up the sheet, which starts hidden.
 * fetchWashPlan is a static helper that requests the plan list through WashSelectionCallback. A
 * list click reads the plan fields from MainRepository.userInfo, not from the clicked item, and
 * then fills and expands the sheet. The select button returns RESULT_OK with the map; Back returns
 * RESULT_CANCELED.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClients;
import app.api.MainApiService;
import security.BaseActivity;
import app.listener.ItemClickListener;
import app.model.WashProduct;
import app.order.MainRepository;
import app.ui.WashAdapter;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WashSelectionActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView washListView;
    public List<WashProduct> washItems = new ArrayList<>();
    public WashAdapter washAdapter;
    public View progressView;
    public ConstraintLayout bottomView;
    public BottomSheetBehavior bottomSheetBehavior;
    public TextView servicePlanName,totalPriceView,washPriceView,extraPriceView,washSelectButton;
    public LinearLayout optionLayout;
    /**
     * Extra fee added to the plan price; this class never changes it from 0.
     */
    public int extraFee = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_selection);

        // Order matters: initData needs washListView from initView, and initListener needs
        // bottomView and sets up the sheet that the item clicks use.
        initView();
        initData();
        initListener();

    }

    private void initView() {
        washListView = findViewById(R.id.wash_list_view);
        progressView = findViewById(R.id.progressView);
        bottomView = findViewById(R.id.wash_bottom_view);
        washListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }

    private void initData() {
        ItemClickListener listener = new ItemClickListener() {
            @Override
            public void onItemClick(Object object, int pos) {
                if (MainRepository.userInfo != null){
                    // The click is ignored while the sheet behaviour is not set yet; it is
                    // assigned in initListener.
                    if (bottomSheetBehavior == null){
                        return;
                    }

                    // The extra-fee row is shown only for a positive fee.
                    if (extraFee > 0){
                        optionLayout.setVisibility(View.VISIBLE);
                    }else{
                        optionLayout.setVisibility(View.GONE);
                    }

                    // getPrice must parse as an int. For example, price "15000" with extraFee 3000
                    // shows a total of 18000, formatted by numberToCurrency.
                    totalPriceView.setText(Utils.numberToCurrency(Integer.parseInt(MainRepository.userInfo.getPrice()) + extraFee));
                    extraPriceView.setText("+ " + Utils.numberToCurrency(extraFee));

                    washPriceView.setText(Utils.numberToCurrency(Integer.parseInt(MainRepository.userInfo.getPrice())));
                    servicePlanName.setText(MainRepository.userInfo.getpName());
                    // The sheet is made non-hideable while expanded; with dragging turned off in
                    // initListener, only code can close it.
                    bottomSheetBehavior.setHideable(false);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    // The sheet must be hideable before STATE_HIDDEN is set, so hideable is turned
                    // on first.
                    bottomSheetBehavior.setHideable(true);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        };


        washAdapter = new WashAdapter(WashSelectionActivity.this, washItems, listener);
        washListView.setAdapter(washAdapter);
        washAdapter.notifyDataSetChanged();

    }

    private void initListener() {
        ImageView bckBtn = findViewById(R.id.backBtn);
        bckBtn.setOnClickListener(this);

        // The loading view is shown before the fee request; with no network it is hidden again
        // right away.
        progressView.setVisibility(View.VISIBLE);

        if (Utils.isNetworkAvailable(this)) {
            MainApiService api = ApiClients.getClient_long().create(MainApiService.class);
            HashMap<String, Object> params = new HashMap<>();
            // The fee is requested for the selected car's id under "deviceId", so
            // MainRepository.selectedCar must be set before this screen opens.
            params.put("deviceId", MainRepository.selectedCar.getId());
            api.getAdditionalFee(SessionPrefs.getAccessToken(WashSelectionActivity.this),params).enqueue(new WashFeeCallback(WashSelectionActivity.this));

        } else {
            progressView.setVisibility(View.GONE);
            Utils.showFloatMessage(WashSelectionActivity.this, WashSelectionActivity.this.getResources().getString(R.string.no_internet), WashSelectionActivity.this.getResources().getString(R.string.no_internet_msg),true);
        }

        // The sheet is set up after enqueue; the fee reply is delivered asynchronously.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomView);
        servicePlanName = findViewById(R.id.service_plan_name);

        totalPriceView = findViewById(R.id.total_price);
        washPriceView = findViewById(R.id.wash_price);
        extraPriceView = findViewById(R.id.extra_price);
        washSelectButton = findViewById(R.id.wash_select_btn);
        optionLayout = findViewById(R.id.lin_3);

        bottomSheetBehavior.setHideable(true);
        // With dragging disabled, the sheet changes state only through the code in this class.
        bottomSheetBehavior.setDraggable(false);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        washSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String,Object> returnMap = new HashMap<>();
                // The text after a key's last underscore picks its value. For example,
                // "wash_price" gets the price string, while "wash_totalprice" gets price plus
                // extraFee as an int. Keys with any other ending are left out of the map.
                List<String> key = (List<String>) Utils.returnKeyList().get("wash");
                for (String keyMap : key){
                    String[] keySplits = keyMap.split("_");
                    Gson gson = new Gson();
                    switch (keySplits[keySplits.length - 1]){
                        case "cCode":
                            returnMap.put(keyMap,MainRepository.userInfo.getcCode());
                            break;
                        case "pCode":
                            returnMap.put(keyMap,MainRepository.userInfo.getpCode());
                            break;
                        case "name":
                            returnMap.put(keyMap,MainRepository.userInfo.getpName());
                            break;
                        case "price":
                            returnMap.put(keyMap,MainRepository.userInfo.getPrice());
                            break;
                        case "desc":
                            returnMap.put(keyMap,MainRepository.userInfo.getExplanation());
                            break;
                        case "option":
                            returnMap.put(keyMap,MainRepository.userInfo.getOption());
                            break;
                        case "item":
                            // This entry holds the whole plan object serialized to JSON by Gson.
                            returnMap.put(keyMap,gson.toJson(MainRepository.userInfo));
                            break;
                        case "additionalFee":
                            // The fee and the total are stored as Integer values, while price is
                            // stored as the plan's price string.
                            returnMap.put(keyMap,extraFee);
                            break;
                        case "totalprice":
                            returnMap.put(keyMap,Integer.parseInt(MainRepository.userInfo.getPrice()) + extraFee);
                            break;
                    }
                }
                bottomSheetBehavior.setHideable(true);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                // Create Intent and put the serialized HashMap
                Intent returnIntent = new Intent();
                // HashMap is Serializable, so the whole map goes into the result as one extra
                // under RETURNWASHMAP.
                returnIntent.putExtra("RETURNWASHMAP", returnMap);

                setResult(RESULT_OK,returnIntent);
                finish();

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            Intent returnIntent = new Intent();
            // The cancel result carries an empty intent, so the caller receives no map.
            setResult(RESULT_CANCELED,returnIntent);
            finish();
        }
    }

    /**
     * Requests the wash plans with the stored access token; WashSelectionCallback handles the
     * reply.
     */
    public static void fetchWashPlan(WashSelectionActivity activity) {
        // MainApi Retrofit 인스턴스 생성
        MainApiService api = ApiClients.getClient_long().create(MainApiService.class);

        api.getWashPlan(SessionPrefs.getAccessToken(activity)).enqueue(new WashSelectionCallback(activity));
    }
}
