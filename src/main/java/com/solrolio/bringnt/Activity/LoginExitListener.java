/*
 * Click handler that ends the whole process with System.exit(0), not just the current activity.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

public class LoginExitListener implements View.OnClickListener {

    public LoginExitListener(LoginActivity activity) {
    }

    @Override
    public void onClick(View view) {
        System.exit(0);
    }
}
