/*
 * Lets the user pick one coupon and hands it back to the caller. onCreate requests the coupon list
 * with the session token, passing the reply to CouponListCallback, and sets up a selectable
 * CouponAdapter. Pressing select copies the id, points and name of the coupon held in the shared
 * static MainRepository.regionInfo into a map and finishes with it as the COUPONMAP extra. Back
 * finishes with RESULT_CANCELED.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.ApiClients;
import app.api.MainApiService;
import security.BaseActivity;
import app.listener.ItemClickListener;
import app.model.Coupon2;
import app.order.MainRepository;
import app.ui.CouponAdapter;
import app.utils.SessionPrefs;
import retrofit2.Retrofit;

public class CouponSelectionActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView couponList;

    public TextView emptyTextView;

    public TextView selectButton;

    public ImageView backButton;

    public TextView titleText;

    public CouponAdapter couponAdapter;

    public List<Coupon2> coupons = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_selection);

        backButton = findViewById(R.id.backBtn);

        titleText = findViewById(R.id.textView6);

        couponList = findViewById(R.id.coupon_list_view);

        emptyTextView = findViewById(R.id.empty_text_view);

        selectButton = findViewById(R.id.select_btn);

        // Hidden until an item click leaves MainRepository.regionInfo non-null.
        selectButton.setVisibility(View.GONE);

        couponList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public <T> void onItemClick(T item, int position) {
                // Visibility follows MainRepository.regionInfo on every click, so clearing it
                // hides the button again.
                if (MainRepository.regionInfo != null) {
                    selectButton.setVisibility(View.VISIBLE);
                } else {
                    selectButton.setVisibility(View.GONE);
                }
                couponAdapter.notifyDataSetChanged();
            }
        };

        couponAdapter = new CouponAdapter(this, coupons, itemClickListener, true);

        couponList.setAdapter(couponAdapter);

        backButton.setOnClickListener(this);

        selectButton.setOnClickListener(this);

        Retrofit client = ApiClients.getClient_long();
        MainApiService service = client.create(MainApiService.class);
        service.getCouponList(SessionPrefs.getAccessToken(this)).enqueue(new CouponListCallback(this));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.backBtn:

                // Cancelling sets an empty result; finish runs after the switch.
                setResult(RESULT_CANCELED, new Intent());

                break;

            case R.id.select_btn:

                // Reachable only while the button shows, that is, after a click that left
                // MainRepository.regionInfo set; its fields are read without a null check.
                HashMap<String, Object> result = new HashMap<>();

                for (String key : Utils.returnKeyList().get("coupon")) {

                    // The part after the last underscore picks the value: a key such as
                    // coupon_price gives "price" and maps to getCouponPoint, while the map keeps
                    // the full key. A key with no underscore is used whole.
                    String localKey = key.split("_")[key.split("_").length - 1];

                    Object value;

                    switch (localKey) {

                        case "id":

                            value = MainRepository.regionInfo.getId();

                            break;

                        case "price":

                            value = MainRepository.regionInfo.getCouponPoint();

                            break;

                        case "name":

                            value = MainRepository.regionInfo.getMasterCouponInfo().getCouponName();

                            break;

                        default:
                            // Inside the loop this continue moves on to the next key, so keys with
                            // other suffixes are left out of the map.
                            continue;
                    }

                    result.put(key, value);
                }

                Intent intent = new Intent();

                // HashMap is Serializable, so the map travels as a serializable extra.
                intent.putExtra("COUPONMAP", result);

                setResult(RESULT_OK, intent);

                break;

            default:

                // Other views return before finish, keeping the screen open.
                return;

        }

        finish();

    }

}
