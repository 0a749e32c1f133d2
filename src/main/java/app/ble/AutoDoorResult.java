/*
 * Holds an immutable snapshot of a key's auto-door reply, created by BleManager when it parses an
 * OP_AUTO_DOOR answer.
 */
package app.ble;

/** The key's auto-door state: on or off, and the unlock (open) and lock (close) ranges, 0 or 255 = not set. */
public class AutoDoorResult {
    public final boolean value;
    public final int openRange;
    public final int closeRange;

    public AutoDoorResult(boolean value, int openRange, int closeRange) {
        this.value = value;
        this.openRange = openRange;
        this.closeRange = closeRange;
    }
}
