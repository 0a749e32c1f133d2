package listeners;

import app.ble.DeviceCommand;

/** Connection state changes of BleManager (DeviceManager is the listener). */
public interface BleStateListener {
    /** status is the new BluetoothProfile state (0 = disconnected, 2 = connected); command the one running. */
    void notifyDisconnected(int status, DeviceCommand command);
}
