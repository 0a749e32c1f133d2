/*
 * Maps 1-based codes to list positions, and command type numbers to their names through a fixed
 * table.
 */
package codes;

/**
 * Helpers for the numbered codes: event codes, error kinds (errors.ApiError) and BLE command types
 * (app.ble.DeviceCommand) all count from 1.
 */
public final class CommandCodes {
    /**
     * The array index is the type number itself; index 0 and the empty entries have no name.
     */
    private static final String[] TYPE_NAMES = {"", "SCAN", "RELEASE", "CONNECT", "", "REGISTER", "PAIR",
            "OPEN", "CLOSE", "AUTO_OPEN", "AUTO_CLOSE", "", "", "", "AUTO_DOOR", "LOCK_RANGE", "UNLOCK_RANGE", "AUTO_DOOR_STATUS"};

    /** Position of a 1-based code in its list: code 1 is 0. */
    public static int ordinal(int code) {
        return code - 1;
    }

    /** Name of a command type, as sent in command codes and appended to log events. */
    public static String nameOf(int type) {
        // Out-of-range or unnamed types fall back to CMD_ plus the number: 7 gives OPEN, 4 gives
        // CMD_4, 18 gives CMD_18.
        return type > 0 && type < TYPE_NAMES.length && !TYPE_NAMES[type].isEmpty() ? TYPE_NAMES[type] : "CMD_" + type;
    }
}
