/*
 * Device command that passes incoming data to the foreground activity's listener as onDeviceFound.
 * Error responses get the manager's localized message and are passed on as onDeviceStatus.
 */
package app.prefs;

import app.ble.DeviceCommand;
import errors.ApiError;

public class WriteRequest extends DeviceCommand {

    public final DeviceManager manager;

    public WriteRequest(DeviceManager manager, int type) {
        super(type);
        this.manager = manager;
    }

    @Override
    public void onData(byte[] data) {
        super.onData(data);
        DeviceEventListener top = this.manager.getTopListener();
        // No foreground listener means the result is silently dropped.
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
