/*
 * Immutable holder of a parsed info reply; the version array is kept as given, not copied.
 */
package app.ble;

/** The key's info reply: battery level (%) and firmware version bytes {major, minor}. */
public class DeviceInfo {
    public final int battery;
    public final byte[] version;

    public DeviceInfo(int battery, byte[] version) {
        this.battery = battery;
        this.version = version;
    }
}
