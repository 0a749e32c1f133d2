/*
 * Device command reporting to the foreground activity's listener: onDeviceFound for incoming data,
 * and onDeviceStatus for errors after their message is replaced with localized text.
 */
package app.prefs;

import app.ble.DeviceCommand;
import errors.ApiError;

public class ReadRequest extends DeviceCommand {

    public final DeviceManager manager;

    public ReadRequest(DeviceManager dm, int type) {
        super(type);
        this.manager = dm;
    }

    @Override
    public void onData(byte[] data) {
        super.onData(data);
        DeviceEventListener top = this.manager.getTopListener();
        // With no matching activity in front, the data goes nowhere.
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
