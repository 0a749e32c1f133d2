/*
 * Device command tied to the listener supplied when it is built, rather than to whichever activity
 * is on top. Data arrives as onDeviceFound, and localized errors arrive as onDeviceStatus.
 */
package app.prefs;

import app.ble.DeviceCommand;
import errors.ApiError;

public class StatusListenerRequest extends DeviceCommand {

    public final DeviceManager manager;
    public final DeviceEventListener listener;

    public StatusListenerRequest(DeviceManager dm, int type, DeviceEventListener listener) {
        super(type);
        this.manager = dm;
        this.listener = listener;
    }

    @Override
    public void onData(byte[] data) {
        super.onData(data);
        if (this.listener != null) {
            this.listener.onDeviceFound(this);
        }
    }

    @Override
    public void onResponse(ApiError err) {
        super.onResponse(err);
        err.message = this.manager.getErrorMessage(err);
        // Null listeners are tolerated; the error is then only localized and not delivered.
        if (this.listener != null) {
            this.listener.onDeviceStatus(this, err);
        }
    }
}
