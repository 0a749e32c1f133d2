/*
 * Click handler for the set-as-main action in a card's dialog. It closes the dialog first, then
 * posts a body holding userPaymentId with the session access token through the
 * ApiClients.getClient_long Retrofit client. The dialog is gone whether or not the server accepts
 * the change.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClients;
import app.api.MainApiService;
import app.model.CardInfo;
import app.utils.SessionPrefs;

import java.util.HashMap;

/**
 * Makes the given card the main payment method on the server; PaymentResponseCallback reloads the
 * list on success.
 */
public class SetMainPaymentClickListener implements View.OnClickListener {

    public final PaymentManagement management;
    public final AlertDialog dialog;
    public final CardInfo paymentMethod;

    public SetMainPaymentClickListener(PaymentManagement management, AlertDialog dialog, CardInfo paymentMethod) {
        this.management = management;
        this.dialog = dialog;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        HashMap<String, Object> body = new HashMap<>();
        body.put("userPaymentId", paymentMethod.getId());
        // create builds a service proxy on every click; enqueue returns at once, and
        // PaymentResponseCallback gets the reply later.
        ApiClients.getClient_long().create(MainApiService.class)
                .setMainPayment(SessionPrefs.getAccessToken(management), body)
                .enqueue(new PaymentResponseCallback(management));
    }
}
