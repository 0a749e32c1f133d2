/*
 * Shows the tire selection layout and nothing else; no views are bound and no result is set.
 */
package com.solrolio.bringnt.Activity;

import android.os.Bundle;

import security.BaseActivity;

import com.solrolio.bringnt.R;

public class TireSelectionActivity extends BaseActivity  {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_selection);
    }

}
