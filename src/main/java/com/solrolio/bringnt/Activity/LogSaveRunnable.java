/*
 * A runnable that writes one message, tagged with the manager's user id, through a
 * LogItemSaveTransaction and closes the store afterwards.
 */
package com.solrolio.bringnt.Activity;

import app.devicelog.DeviceLogManager;
import app.devicelog.LogEntry;
import app.devicelog.LogItemSaveTransaction;
import io.realm.y_2;

/** Saves one device log message in the LOG store (posted by DeviceLogManager.logEvent). */
public final class LogSaveRunnable implements Runnable {
    public final DeviceLogManager manager;
    public final String message;

    public LogSaveRunnable(DeviceLogManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        y_2 realm = y_2.F(DeviceLogManager.realmConfig);
        // userId is read when run, so the entry takes the id the manager holds at that moment.
        realm.o(new LogItemSaveTransaction(manager, new LogEntry(manager.userId, message)));
        realm.close();
    }
}
