/*
 * Turns a device command's outcome into DeviceManager.Callback calls: a finished result list
 * counts as success, and an error response goes to the callback together with this command.
 */
package app.prefs;

import app.ble.DeviceCommand;
import app.ble.DeviceConnection;
import errors.ApiError;

import java.util.List;

public class CallbackRequest extends DeviceCommand {

    public final DeviceManager manager;
    public final DeviceManager.Callback callback;

    public CallbackRequest(DeviceManager dm, int type, DeviceManager.Callback callback) {
        super(type);
        this.manager = dm;
        this.callback = callback;
    }

    @Override
    public void onResults(List<DeviceConnection> results) {
        super.onResults(results);
        this.callback.onSuccess();
    }

    @Override
    public void onData(byte[] data) {
        super.onData(data);
    }

    @Override
    public void onResponse(ApiError err) {
        super.onResponse(err);
        // Overwrites any message the error already had, so the callback sees only the manager's
        // localized text.
        err.message = this.manager.getErrorMessage(err);
        this.callback.onError(this, err);
    }
}
