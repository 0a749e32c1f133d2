/*
 * Copies the typed phone number into the activity on every change and switches the shared button
 * between two modes. An empty field enables contact selection and shows a grey select label, while
 * any other text disables it and shows a blue share label.
 */
package com.solrolio.bringnt.Activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.solrolio.bringnt.R;

public class ShareTextWatcher implements TextWatcher {

    public final ShareMainActivity activity;

    public ShareTextWatcher(ShareMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        activity.phoneNumber = text;

        // Only an exactly empty string counts as empty, so a field holding just spaces switches to
        // share mode.
        if (text.equals("")) {
            activity.canSelectContact = true;
            activity.selectButton.setBackgroundColor(Color.parseColor("#777777"));
            activity.selectButton.setText(activity.getString(R.string.select_contract));
        } else {
            activity.canSelectContact = false;
            activity.selectButton.setBackgroundColor(Color.parseColor("#295eac"));
            activity.selectButton.setText(activity.getString(R.string.share));
        }
    }

    /**
     * No work is needed before a change, because onTextChanged handles every update.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
