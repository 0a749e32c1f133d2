/*
 * Click listener that ends the whole process at once with exit status 0.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

public class ExitClickListener implements View.OnClickListener {
    public ExitClickListener(SplashActivity activity) {
    }

    @Override
    public void onClick(View v) {
        System.exit(0);
    }
}
