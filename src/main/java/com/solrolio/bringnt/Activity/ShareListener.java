package com.solrolio.bringnt.Activity;

import share.ShareSession;

/**
 * Only holds the activity; it overrides no listener callback.
 */
public class ShareListener implements ShareSession.Listener {
    public final ShareMainActivity activity;

    public ShareListener(ShareMainActivity shareMainActivity) {
        this.activity = shareMainActivity;
    }
}
