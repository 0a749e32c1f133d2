package com.solrolio.bringnt.Activity;

import android.util.Log;

public class SignupErrorListener implements a5.e_2 {
    public SignupErrorListener(SignupWebView signupWebView) {
    }

    /**
     * Only the exception message is logged.
     */
    @Override
    public void g(Exception exception) {
        Log.e("TAGS", "mes lo "+exception.getMessage());
    }
}
