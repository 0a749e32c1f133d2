/*
 * Device command bound to one listener given at construction instead of the foreground one. Data
 * is reported as onDeviceFound, and errors, after localization by the manager, as onDeviceStatus.
 */
package app.prefs;

import app.ble.DeviceCommand;
import errors.ApiError;

public class MessageListenerRequest extends DeviceCommand {

    public final DeviceManager manager;
    public final DeviceEventListener listener;

    public MessageListenerRequest(DeviceManager dm, int type, DeviceEventListener listener) {
        super(type);
        this.manager = dm;
        this.listener = listener;
    }

    @Override
    public void onData(byte[] data) {
        super.onData(data);
        // A null listener is allowed and just silences the outcome.
        if (this.listener != null) {
            this.listener.onDeviceFound(this);
        }
    }

    @Override
    public void onResponse(ApiError err) {
        super.onResponse(err);
        err.message = this.manager.getErrorMessage(err);
        if (this.listener != null) {
            this.listener.onDeviceStatus(this, err);
        }
    }
}
