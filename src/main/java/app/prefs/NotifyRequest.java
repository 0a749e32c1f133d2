/*
 * Device command whose data and errors go to the listener behind the foreground activity. Error
 * messages are rewritten through the manager's getErrorMessage before being passed on.
 */
package app.prefs;

import app.ble.DeviceCommand;
import errors.ApiError;

public class NotifyRequest extends DeviceCommand {

    public final DeviceManager manager;

    public NotifyRequest(DeviceManager dm, int type) {
        super(type);
        this.manager = dm;
    }

    @Override
    public void onData(byte[] data) {
        super.onData(data);
        DeviceEventListener top = this.manager.getTopListener();
        // Dropped silently when no registered activity is on top.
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
