/*
 * Base record of a queued job. The queue reads type, target, payload and timeout. The three
 * callbacks only write a debug line tagged BleManager, so a subclass that does not override one
 * keeps nothing of that result but the log.
 */
package app.ble;

import android.util.Log;

import codes.CommandCodes;
import errors.ApiError;

import java.util.List;

/**
 * One job for BleManager's queue. type says what is done (see BleManager), target is the key's
 * serial (String) or a BluetoothDevice, payload the extra bytes of the auto-door commands, timeout
 * the time (ms) the job may take. Subclasses route the results.
 */
public class DeviceCommand {
    public final int type;
    public Object target;
    /**
     * Empty rather than null, so commands without extra bytes need not set it.
     */
    public byte[] payload = new byte[0];
    /**
     * Ten seconds unless the creator sets another limit.
     */
    public long timeout = 10000L;

    public DeviceCommand(int type) {
        this.type = type;
    }

    /** The key answered; data is its reply. */
    public void onData(byte[] data) {
        Log.d("BleManager", CommandCodes.nameOf(type) + " done");
    }

    /** The job failed. */
    public void onResponse(ApiError err) {
        // err must be non-null, since its code and extra are read for the log line.
        Log.d("BleManager", CommandCodes.nameOf(type) + " failed: " + err.code + " " + err.extra);
    }

    /** A scan ended with these keys. */
    public void onResults(List<DeviceConnection> results) {
        Log.d("BleManager", "scan found " + results.size());
    }
}
