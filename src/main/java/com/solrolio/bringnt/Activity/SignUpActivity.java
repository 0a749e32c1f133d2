/*
 * Sets the sign-up screen's layout on creation; no views or listeners are wired here.
 */
package com.solrolio.bringnt.Activity;

import android.os.Bundle;

import security.BaseActivity;

import com.solrolio.bringnt.R;

public class SignUpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        
    }

}
