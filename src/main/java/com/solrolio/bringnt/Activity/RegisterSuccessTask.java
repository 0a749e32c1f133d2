/*
 * Hides the loading popup, reveals the register button panel and taps the connect button in code,
 * so the connect step starts without user input.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;

import app.utils.LoadingPopup;

/**
 * After a key is paired, shows the connect panel and goes on to connect the bonded key.
 */
public final class RegisterSuccessTask implements Runnable {
    public final RegisterKeyCallback callback;

    public RegisterSuccessTask(RegisterKeyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LoadingPopup.dismiss();
        callback.activity.findViewById(R.id.register_button_panel).setVisibility(View.VISIBLE);
        // performClick runs the button's click listener synchronously, so the connect flow begins
        // inside this run.
        callback.activity.findViewById(R.id.button_register_connect).performClick();
    }
}
