/*
 * Holds one scanned or connected key. The device and the advertised values are fixed at
 * construction; deviceInfo and autoDoorResult are filled in later by reads. Name and bond state
 * are asked of the BluetoothDevice on every call rather than stored.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;

/**
 * A key found by a scan, or the one connected: its device, its serial (the advertised name), the
 * pairing code it advertises (null when it needs none) and the last info and auto-door state read.
 */
public class DeviceConnection {
    public final BluetoothDevice device;
    public final String serial;
    public final String pairingCode;
    public DeviceInfo deviceInfo;
    public AutoDoorResult autoDoorResult;

    public DeviceConnection(BluetoothDevice device, String serial, String pairingCode) {
        this.device = device;
        // A null serial is stored as "", so getSerial never returns null.
        this.serial = serial == null ? "" : serial;
        this.pairingCode = pairingCode;
    }

    public String getSerial() {
        return serial;
    }

    public String getDeviceName() {
        // getName can return null, and then the serial is returned instead.
        String name = device.getName();
        return name != null ? name : serial;
    }

    public String getPairingCode() {
        return pairingCode;
    }

    public boolean isPaired() {
        // Reads the bond state live, so it reflects pairing done after the scan.
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }
}
