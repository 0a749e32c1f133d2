/*
 * When the sign-in task fails, this listener logs the exception message and swaps the loading
 * animation back for the OTP submit button so the user can try again.
 */
package com.solrolio.bringnt.Activity;

import com.google.android.gms.tasks.OnFailureListener;

import android.util.Log;
import android.view.View;

public class LoginFailureListener implements OnFailureListener {
    public final LoginActivity activity;

    public LoginFailureListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("TAGS", "mes lo " + e.getMessage());
        activity.otpSubmitButton.setVisibility(View.VISIBLE);
        activity.submitGif2.setVisibility(View.GONE);
    }
}
