/*
 * Callback that receives an Activity once it is ready.
 */
package app.lifecycle;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityReady(Activity activity);
}
