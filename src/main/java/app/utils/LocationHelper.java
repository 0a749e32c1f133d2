/*
 * Asks the activity's LocationManager whether GPS or network location is on, opens the system
 * location settings when neither is, and passes that one result straight to the listener, all in
 * one synchronous call.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/** Checks that location is on; when it is off, opens the location settings for the user. */
public class LocationHelper {
    public interface LocationEnabledListener {
        void onResult(boolean enabled);
    }

    private final Activity activity;

    public LocationHelper(Activity activity) {
        this.activity = activity;
    }

    public void ensureLocationEnabled(LocationEnabledListener listener) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough; a missing LocationManager counts as off.
        boolean enabled = manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (!enabled) activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        // The listener gets the value computed before the settings screen opened, so a change the
        // user makes there is not reported here.
        listener.onResult(enabled);
    }
}
