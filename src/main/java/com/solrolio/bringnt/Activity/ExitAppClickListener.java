/*
 * Ends the whole process with System.exit(0) on any click. The constructor argument is ignored.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

public class ExitAppClickListener implements View.OnClickListener {
    public ExitAppClickListener(SignupWebView signupWebView) {

    }

    @Override
    public void onClick(View v) {
        // 앱 종료
        System.exit(0);
    }
}
