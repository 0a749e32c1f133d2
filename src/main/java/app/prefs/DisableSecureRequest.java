/*
 * Device command that turns the auto-door preference off when data arrives, then tells the
 * foreground listener. Error responses get a localized message and go to that listener as a
 * status.
 */
package app.prefs;

import app.ble.DeviceCommand;
import errors.ApiError;

public class DisableSecureRequest extends DeviceCommand {

    public final DeviceManager manager;

    public DisableSecureRequest(DeviceManager dm, int type) {
        super(type);
        this.manager = dm;
    }

    @Override
    public void onData(byte[] data) {
        super.onData(data);
        // Runs before the listener lookup, so the preference changes even when no foreground
        // listener exists.
        DevicePrefs.setAutoDoor(false);
        DeviceEventListener top = this.manager.getTopListener();
        if (top != null) {
            top.onDeviceFound(this);
        }
    }

    @Override
    public void onResponse(ApiError err) {
        super.onResponse(err);
        err.message = this.manager.getErrorMessage(err);
        DeviceEventListener top = this.manager.getTopListener();
        if (top != null) {
            top.onDeviceStatus(this, err);
        }
    }
}
