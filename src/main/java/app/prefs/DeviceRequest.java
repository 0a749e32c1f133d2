/*
 * Device command used by requestDeviceInfo that sends its outcome to the foreground activity's
 * listener. Incoming data becomes onDeviceFound, and error responses become onDeviceStatus.
 */
package app.prefs;

import app.ble.DeviceCommand;
import errors.ApiError;

public class DeviceRequest extends DeviceCommand {

    public final DeviceManager manager;

    public DeviceRequest(DeviceManager manager, int type) {
        super(type);
        this.manager = manager;
    }

    @Override
    public void onData(byte[] data) {
        super.onData(data);
        DeviceEventListener top = this.manager.getTopListener();
        if (top != null) {
            top.onDeviceFound(this);
        }
    }

    @Override
    public void onResponse(ApiError err) {
        super.onResponse(err);
        // Replaced before routing, so the listener only sees the manager's localized text for the
        // error code.
        err.message = this.manager.getErrorMessage(err);
        DeviceEventListener top = this.manager.getTopListener();
        if (top != null) {
            top.onDeviceStatus(this, err);
        }
    }
}
