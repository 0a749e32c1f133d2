/*
 * Ties ShareUserAdapter's listener type to a ShareMainActivity; it declares no methods of its own.
 */
package com.solrolio.bringnt.Activity;

import app.ui.ShareUserAdapter;

public class ShareListener implements ShareUserAdapter.ShareUserListener {
    public final ShareMainActivity activity;

    public ShareListener(ShareMainActivity shareMainActivity) {
        this.activity = shareMainActivity;
    }
}
