/*
 * Grants every web page geolocation request for its origin right away without remembering the
 * grant, because retain is false, so each origin is asked again next time; the activity passed to
 * the constructor is not kept.
 */
package com.solrolio.bringnt.Activity;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

public class GeolocationWebChromeClient extends WebChromeClient {

    public GeolocationWebChromeClient(MainActivity mainActivity) {
    }

    @Override  // android.webkit.WebChromeClient
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        callback.invoke(origin, true, false);
    }
}
