/*
 * Confirms a payment change. The tap closes the dialog and sends the cahngeHana request with the
 * stored access token. PaymentActionCallback then opens the returned action URL or shows the
 * error.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClients;
import app.utils.SessionPrefs;

public class PaymentChangeListener implements View.OnClickListener {

    public final PaymentManagement management;
    public final AlertDialog dialog;

    public PaymentChangeListener(PaymentManagement management, AlertDialog dialog) {
        this.management = management;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog is gone whatever the request's outcome.
        dialog.dismiss();
        ApiClients.getClient_long().create(app.api.MainApiService.class)
                .cahngeHana(SessionPrefs.getAccessToken(management))
                .enqueue(new PaymentActionCallback(management));
    }
}
