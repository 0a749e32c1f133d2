/*
 * Shows the user's coupons and lets a coupon code be registered. onCreate wires the back and
 * submit buttons and keeps the submit button's colours in step with the code field. It then calls
 * loadCoupons, which fetches the list with the session access token and puts coupons with status
 * ISSUE first and the rest after, each group ordered by due date. loadCoupons also refreshes the
 * count label and the adapter. registerCoupon posts the trimmed code; on success it clears the
 * field, shows showDiscountDialog with the granted points and calls loadCoupons again so the new
 * coupon appears.
 */
package com.solrolio.bringnt.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClients;
import app.api.MainApiService;
import security.BaseActivity;
import app.listener.ItemClickListener;
import app.model.Coupon2;
import app.model.CouponListResponse;
import okhttp3.ResponseBody;
import org.joda.time.format.DateTimeFormat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.ui.CouponAdapter;
import app.utils.SessionPrefs;

public class CouponManagement extends BaseActivity implements View.OnClickListener {

    /**
     * Handed to CouponAdapter in onCreate. loadCoupons clears and refills this same instance so
     * the adapter keeps seeing it.
     */
    public List<Coupon2> coupons = new ArrayList<>();

    public ImageView backButton;

    public RecyclerView couponList;

    /**
     * Set only by a successful load: the coupon_have string followed by the count in parentheses.
     */
    public TextView couponCountText;

    public EditText couponEditText;

    public TextView submitButton;

    public CouponAdapter couponAdapter;

    public static final int ZERO_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_management);

        backButton = findViewById(R.id.backBtn);

        couponEditText = findViewById(R.id.coupoon_edit);

        submitButton = findViewById(R.id.submit_coupon);

        couponCountText = findViewById(R.id.textView13);

        backButton.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        couponList = findViewById(R.id.couponList);

        couponList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Item clicks only redraw the whole list; this screen never returns a selection.
        ItemClickListener listener = new ItemClickListener() {
            @Override
            public <T> void onItemClick(T item, int position) {
                couponAdapter.notifyDataSetChanged();
            }
        };

        // Passes false where CouponSelectionActivity passes true to the same adapter.
        couponAdapter = new CouponAdapter(this, coupons, listener, false);

        couponList.setAdapter(couponAdapter);

        couponEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The blue enabled look needs at least one non-whitespace character: "  " stays
                // grey, while " A1 " turns blue. Only the colours change; clicks still reach
                // onClick, which checks the text again.
                if (s.length() > 0
                        && !TextUtils.isEmpty(couponEditText.getText().toString().trim())) {
                    submitButton.setTextColor(getColor(R.color.pure_white));
                    submitButton.setBackgroundColor(getColor(R.color.blue_main));
                } else {
                    submitButton.setTextColor(getColor(R.color.grey_eee));
                    submitButton.setBackgroundColor(getColor(R.color.grey_efef));
                }
            }
        });

        // Sets the starting colours, because the watcher only runs on later edits.
        if (couponEditText.getText().length() > 0
                && !TextUtils.isEmpty(couponEditText.getText())) {
            submitButton.setTextColor(getColor(R.color.pure_white));
            submitButton.setBackgroundColor(getColor(R.color.blue_main));
        } else {
            submitButton.setTextColor(getColor(R.color.grey_eee));
            submitButton.setBackgroundColor(getColor(R.color.grey_efef));
        }

        loadCoupons();

    }

    /**
     * Called from onCreate and after each successful registration. Every error path shows a
     * floating message and leaves coupons and the label as they were.
     */
    public final void loadCoupons() {

        ApiClients.getClient_long().create(MainApiService.class).getCouponList(SessionPrefs.getAccessToken(this)).enqueue(new Callback<CouponListResponse>() {
            @Override
            public void onResponse(Call<CouponListResponse> call, Response<CouponListResponse> response) {
                if (response.isSuccessful()) {

                    CouponListResponse body = response.body();

                    // A 2xx reply can still carry success false; its message is then shown as
                    // sent.
                    if (!body.getSuccess()) {
                        Utils.showFloatMessage(CouponManagement.this, getString(R.string.error), body.getMessage(), true);
                    } else {

                        // Clearing first makes a reload replace the list instead of appending to
                        // it.
                        coupons.clear();

                        List<Coupon2> issued = new ArrayList<>();

                        List<Coupon2> up_coming = new ArrayList<>();

                        for(Coupon2 c : body.getDataList()){
                            // Status is compared ignoring case, so "issue" also lands in issued;
                            // every other status goes to up_coming.
                            if(c.getCouponStatus().equalsIgnoreCase("ISSUE")){
                                issued.add(c);
                            }
                            else{
                                up_coming.add(c);
                            }
                        }

                        Collections.sort(issued, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                Coupon2 r1 = (Coupon2) o1;
                                Coupon2 r2 = (Coupon2) o2;

                                // Each due date is reduced to the pattern's form before parsing.
                                // Every T is removed and everything from the first dot on is
                                // dropped, so a value shaped like yyyy-MM-ddTHH:mm:ss.SSS becomes
                                // yyyy-MM-ddHH:mm:ss. Earlier dates sort first. A value that still
                                // does not fit the pattern makes parseDateTime throw inside
                                // onResponse.
                                return DateTimeFormat.forPattern("yyyy-MM-ddHH:mm:ss").parseDateTime(r1.getDueDate().replaceAll("T", "").split(Pattern.quote("."))[0]).compareTo(
                                        DateTimeFormat.forPattern("yyyy-MM-ddHH:mm:ss").parseDateTime(r2.getDueDate().replaceAll("T", "").split(Pattern.quote("."))[0]));
                            }
                        });


                        // Same ordering, applied separately to the non-issued group so the two
                        // groups never mix.
                        Collections.sort(up_coming, new Comparator() {

                            @Override
                            public int compare(Object o1, Object o2) {
                                Coupon2 r1 = (Coupon2) o1;
                                Coupon2 r2 = (Coupon2) o2;
                                return DateTimeFormat.forPattern("yyyy-MM-ddHH:mm:ss").parseDateTime(r1.getDueDate().replaceAll("T", "").split(Pattern.quote("."))[0]).compareTo(
                                        DateTimeFormat.forPattern("yyyy-MM-ddHH:mm:ss").parseDateTime(r2.getDueDate().replaceAll("T", "").split(Pattern.quote("."))[0]));
                            }
                        });

                        // Issued coupons come first regardless of date: an issued coupon due later
                        // still precedes any other coupon due sooner.
                        coupons.addAll(issued);
                        coupons.addAll(up_coming);
                        if (coupons.size() > 0) {
                            // With three coupons the label reads the coupon_have text followed by
                            // " (3)".
                            couponCountText.setText(getString(R.string.coupon_have) + " (" + coupons.size() + ")");
                            couponAdapter.notifyDataSetChanged();
                        } else {
                            couponCountText.setText(getString(R.string.coupon_have) + " (0)");
                        }
                    }
                } else {
                    Utils.showFloatMessage(CouponManagement.this, getString(R.string.error), getString(R.string.error_get_data), true);
                }
            }

            @Override
            public void onFailure(Call<CouponListResponse> call, Throwable throwable) {
                Utils.showFloatMessage(CouponManagement.this, getString(R.string.error), getString(R.string.error_get_data), true);
            }
        });


    }

    /**
     * Sends the trimmed field text under requestCouponCode and reads the reply as raw JSON, not a
     * model. Only a 2xx reply is acted on.
     */
    public final void registerCoupon() {

        MainApiService service = ApiClients.getClient_long().create(MainApiService.class);

        HashMap<String, Object> body = new HashMap<>();
        body.put("requestCouponCode", couponEditText.getText().toString().trim());

        service.regCoupon(SessionPrefs.getAccessToken(this), body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {

                        JSONObject json = new JSONObject(response.body().string());

                        if (json.optBoolean("success")) {

                            couponEditText.setText("");

                            // Expects a data object when success is true; a missing couponPoint
                            // inside it reads as 0 through optInt.
                            JSONObject data = json.optJSONObject("data");

                            showDiscountDialog(CouponManagement.this, Utils.numberToCurrency(data.optInt("couponPoint")));

                            // Fetches the list again so the new coupon shows up in the list and
                            // the count.
                            loadCoupons();

                        } else {
                            Utils.showFloatMessage(CouponManagement.this, getString(R.string.error), json.optString("message"), true);
                        }

                    } catch (JSONException | IOException e) {
                        // An unreadable body or malformed JSON falls back to the coupon_reg_fail
                        // message.
                        e.printStackTrace();
                        Utils.showFloatMessage(CouponManagement.this, getString(R.string.error), getString(R.string.coupon_reg_fail), true);
                    }

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                Utils.showFloatMessage(CouponManagement.this, getString(R.string.error), getString(R.string.coupon_reg_fail), true);
            }
        });

    }

    /**
     * Builds the dialog from coupon_alert_dialog and shows the text exactly as passed, so the
     * caller does the formatting. Because it is not cancelable, back presses and outside taps
     * leave it open; each of its two buttons gets the dialog so it can act on it.
     */
    public static void showDiscountDialog(CouponManagement context, String discoutText) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.coupon_alert_dialog, null);
        alertDialog.setView(view);

        LinearLayout ok = view.findViewById(R.id.ok_btn);

        LinearLayout cancel = view.findViewById(R.id.cancel_btn);

        TextView discount = view.findViewById(R.id.discount_val);

        alertDialog.setCancelable(false);

        AlertDialog dialog = alertDialog.create();

        discount.setText(discoutText);

        cancel.setOnClickListener(new DismissDialogListener(context, dialog));

        ok.setOnClickListener(new CouponDismissListener(context, dialog));

        DialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.backBtn:

                finish();

                break;

            case R.id.submit_coupon:

                // The keyboard is hidden before validation, so it closes even when the code is
                // rejected.
                Utils.hideKeyboard(this);

                // A blank or whitespace-only code shows invalid_coupon_msg instead of calling the
                // server.
                if (couponEditText.getText().length() > 0
                        && !TextUtils.isEmpty(couponEditText.getText().toString().trim())) {

                    registerCoupon();

                } else {

                    Utils.showFloatMessage(this, "", getString(R.string.invalid_coupon_msg), true);

                }

                break;

        }

    }

}
