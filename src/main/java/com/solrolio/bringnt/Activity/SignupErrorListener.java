/*
 * Failure listener for a Play services task. It only logs the exception message and does not keep
 * the SignupWebView it is given.
 */
package com.solrolio.bringnt.Activity;

import com.google.android.gms.tasks.OnFailureListener;

import android.util.Log;

public class SignupErrorListener implements OnFailureListener {
    public SignupErrorListener(SignupWebView signupWebView) {
    }

    @Override
    public void onFailure(Exception exception) {
        Log.e("TAGS", "mes lo "+exception.getMessage());
    }
}
