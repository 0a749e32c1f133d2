/*
 * Screen that inflates the activity_security_guard layout on creation and inherits all other
 * behavior from BaseActivity.
 */
package com.solrolio.bringnt.Activity;

import android.os.Bundle;

import security.BaseActivity;
import com.solrolio.bringnt.R;

public class SecurityGuardActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_guard);
    }

}
