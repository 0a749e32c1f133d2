package com.solrolio.bringnt.Activity;

import android.util.Log;
import android.view.View;

public class LoginFailureListener implements a5.e_2 {
    public final LoginActivity activity;

    public LoginFailureListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void g(Exception e) {
        Log.e("TAGS", "mes lo " + e.getMessage());
        activity.otpSubmitButton.setVisibility(View.VISIBLE);
        activity.submitGif2.setVisibility(View.GONE);
    }
}
