/*
 * Declares only a parser that turns a ServiceBootstrap and JSON into settings.Settings.
 */
package actions;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.ServiceBootstrap;

/** Stands in for Crashlytics' settings JSON reader interface (renamed, not served). */
public interface DelayedAction {
    settings.Settings parseSettings(ServiceBootstrap source, JSONObject json) throws JSONException;
}
