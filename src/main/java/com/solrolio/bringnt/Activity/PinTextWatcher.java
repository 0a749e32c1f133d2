/*
 * Watches a PIN field in a profile dialog and enables the dialog's sign-out button only while
 * exactly four characters are entered.
 */
package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.solrolio.bringnt.R;

public class PinTextWatcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable s) {
       View view;
       boolean enabled;
       // The length is checked after every edit: 3 or 5 characters disable the button and 4
       // enables it, and the characters themselves are not checked.
       if (s.toString().length() == 4) {
           view = dialog.findViewById(R.id.button_sign_out);
           enabled = true;
            } else {
           view = dialog.findViewById(R.id.button_sign_out);
           enabled = false;
           }
       view.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }


    public PinTextWatcher(ProfileActivity activity, Dialog dialog) {
        super();
        this.dialog = dialog;
    }


    public final Dialog dialog;
}
