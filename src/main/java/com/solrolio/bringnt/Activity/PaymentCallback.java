/*
 * Handles the customer lookup made before a car wash is priced. When the customer has at least one
 * registered payment, the first one fills the shared Utils.requestMap and the card views. The
 * saved request parameters are then sent as JSON to the price endpoint, and PriceResponseCallback
 * handles the reply. Without a payment, the select button switches to a payment registration label
 * and a message is shown. A false success flag shows the server's message instead.
 */
package com.solrolio.bringnt.Activity;

import android.app.Activity;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import app.api.ApiClients;
import app.api.MainApiService;
import app.model.CardInfo;
import app.model.CustomerResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.utils.SessionPrefs;

public class PaymentCallback implements Callback<CustomerResponse> {

    @Override public void onResponse(Call<CustomerResponse> call, Response<CustomerResponse> response) {
        // Non-2xx responses end here without any message, and network failures are ignored as
        // well.
        if (response.isSuccessful()) {
            CustomerResponse customer = response.body();
            if (!customer.getSuccess()) {
                Activity errorActivity = this.activity;
                Utils.showFloatMessage(errorActivity, errorActivity.getString(R.string.error), customer.getMessage(), true);
            } else {
                if (customer.getData().getUserPayments() != null && customer.getData().getUserPayments().size() > 0) {
                // Only the first stored payment is used; for example, with two cards only the one
                // at index 0 is shown and priced.
                CardInfo card = (CardInfo) customer.getData().getUserPayments().get(0);
                // These values go into the static Utils.requestMap, so they remain there after
                // this callback returns.
                Utils.requestMap.put("cardBrandImg", ApiClients.url(Utils.getCardLogo(card.getCardName())));
                Utils.requestMap.put("cardNo", "**** - " + card.getCardNo4());
                Utils.requestMap.put("cardBrand", card.getCardName());
                this.activity.cardHolder.setText(card.getCardName());
                this.activity.cardHolder.getBackground().setTint(Utils.getCardColor(this.activity, card.getCardName()));

                // For one particular card name, ignoring case, the name itself is shown in place
                // of the masked last four digits.
                if (card.getCardName().equalsIgnoreCase("하나은행")) {
                    this.activity.cardNum.setText("하나은행");
                } else {
                    this.activity.cardNum.setText("**** - " + card.getCardNo4());
                }
                    CarWashActivity a = this.activity;
                    HashMap requestParams = this.requestParams;
                    // Gson turns the stored parameter map into a JsonObject that becomes the body
                    // of the price request.
                    JsonObject jsonObj = new Gson().toJsonTree(requestParams).getAsJsonObject();
                    ApiClients.getClient_long().create(MainApiService.class).fetchCallPRICE_BODY_JSON(SessionPrefs.getAccessToken(a), jsonObj).enqueue(new PriceResponseCallback(a));
                } else {
                    activity.serviceSelectBtn.setText(activity.getString(R.string.reg_payment));
                    Utils.showFloatMessage(this.activity, this.activity.getString(R.string.payment_not_reg), this.activity.getString(R.string.payment_not_reg_msg), true);
                }
            }
        }
    }


    public final HashMap requestParams;

    public final CarWashActivity activity;



    @Override public void onFailure(Call<CustomerResponse> call, Throwable t) {
    }
    public PaymentCallback(CarWashActivity a, HashMap requestParams) {
        this.activity = a;
        this.requestParams = requestParams;
    }
}
