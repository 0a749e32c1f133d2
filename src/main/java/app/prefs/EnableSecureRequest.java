/*
 * Counterpart of the disable request: when data arrives it turns the auto-door preference on and
 * then notifies the foreground listener; errors are localized and reported as a status.
 */
package app.prefs;

import app.ble.DeviceCommand;
import errors.ApiError;

public class EnableSecureRequest extends DeviceCommand {

    public final DeviceManager manager;

    public EnableSecureRequest(DeviceManager dm, int type) {
        super(type);
        this.manager = dm;
    }

    @Override
    public void onData(byte[] data) {
        super.onData(data);
        // Set before the lookup, so the stored value changes whether or not anyone is listening.
        DevicePrefs.setAutoDoor(true);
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
