package listeners;

import app.ble.DeviceConnection;

/** What BleManager reports about the key's data (DeviceManager is the listener). */
public interface BleEventListener {
    /** New device data (info, battery, auto-door state) of the connected key. */
    void dispatchResponse(DeviceConnection response);
}
