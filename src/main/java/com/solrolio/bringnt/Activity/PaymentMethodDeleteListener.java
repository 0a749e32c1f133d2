/*
 * Deletes one saved payment method after the user confirms in the dialog. It closes the dialog and
 * empties PaymentManagement's paymentCards list. It then posts the method's id as userPaymentId
 * with the access token, and PaymentDeleteCallback handles the reply.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClients;
import app.api.MainApiService;
import app.model.CardInfo;
import app.utils.SessionPrefs;

import java.util.HashMap;

public class PaymentMethodDeleteListener implements View.OnClickListener {

    public final PaymentManagement management;
    public final AlertDialog dialog;
    public final CardInfo paymentMethod;

    public PaymentMethodDeleteListener(PaymentManagement management, AlertDialog dialog, CardInfo paymentMethod) {
        this.management = management;
        this.dialog = dialog;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The local list is emptied before the request is sent. It stays empty even if the
        // deletion fails, unless the reply handling refills it.
        management.paymentCards.clear();
        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
        HashMap<String, Object> body = new HashMap<>();
        body.put("userPaymentId", paymentMethod.getId());
        apiService.delPaymentMethod(SessionPrefs.getAccessToken(management), body)
                .enqueue(new PaymentDeleteCallback(management));
    }
}
