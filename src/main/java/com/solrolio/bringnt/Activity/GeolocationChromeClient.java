/*
 * WebChromeClient that answers each geolocation prompt by granting access to the requesting
 * origin, without asking the user, and without retaining that decision.
 */
package com.solrolio.bringnt.Activity;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

public class GeolocationChromeClient extends WebChromeClient {
    public GeolocationChromeClient(OfflineMainActivity activity) {}

    @Override
    public void onGeolocationPermissionsShowPrompt(String strOrigin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(strOrigin, callback);
        // Arguments are origin, allow = true, retain = false, so the grant lasts only for this
        // request.
        callback.invoke(strOrigin, true, false);
    }
}
