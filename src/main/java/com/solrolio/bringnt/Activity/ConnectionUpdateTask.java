/*
 * A runnable that hands the connection's auto-door result to AutoDoorActivity when run.
 */
package com.solrolio.bringnt.Activity;

import app.ble.DeviceConnection;

/**
 * Applies the auto-door state a device connection carries to AutoDoorActivity (UI thread).
 */
public final class ConnectionUpdateTask implements Runnable {
    public final AutoDoorActivity activity;
    public final DeviceConnection connection;

    public ConnectionUpdateTask(AutoDoorActivity activity, DeviceConnection connection) {
        this.activity = activity;
        this.connection = connection;
    }

    @Override
    public void run() {
        // A null connection or null result makes this a no-op; the result is read when run, not
        // when posted.
        if (connection != null && connection.autoDoorResult != null) {
            activity.onAutoDoorResult(connection.autoDoorResult);
        }
    }
}
