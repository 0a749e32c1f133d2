/*
 * Device command that reports to the registered listener behind the foreground activity. Data
 * arrives as onDeviceFound, and errors arrive as onDeviceStatus once the manager has replaced
 * their message with localized text.
 */
package app.prefs;

import app.ble.DeviceCommand;
import errors.ApiError;

public class ConnectRequest extends DeviceCommand {

    public final DeviceManager manager;

    public ConnectRequest(DeviceManager dm, int type) {
        super(type);
        this.manager = dm;
    }

    @Override
    public void onData(byte[] data) {
        super.onData(data);
        DeviceEventListener top = this.manager.getTopListener();
        // If no registered activity is in front, the data is dropped without notice.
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
