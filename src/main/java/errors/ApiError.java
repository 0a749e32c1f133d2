/*
 * Unchecked exception carrying a BLE error kind. The int constants name the kinds, and each
 * instance keeps its kind, a display text and a detail for the event log.
 */
package errors;

/**
 * Error of a BLE command or of the BLE set-up. code is one of the kinds below (1-based, in the order
 * of the module_error_* texts DeviceManager.getErrorMessage picks by CommandCodes.ordinal), message
 * the text shown, extra a detail for the event log (e.g. the device's status byte).
 */
public class ApiError extends RuntimeException {
    public static final int INIT_FAIL = 1, POWER_OFF = 2, PERMISSION = 3, NO_SERVICE = 4, NO_CHARACTER = 5,
            FAIL_TO_CONNECT = 6, FAIL_TO_SCAN = 7, NOT_CONNECTED = 8, NOT_PAIRED = 9, READ_SERIAL = 10,
            REGISTER_FAILURE = 11, RANDOM_NUMBER = 12, CMD_TIMEOUT = 13, CMD_FAILURE = 14, API_FAILURE = 15,
            API_REGISTER_FAILURE = 16, NULL_POINT = 17;

    public int code;
    public String message;
    public String extra;

    public ApiError(int code, String extra) {
        super("BLE error " + code);
        this.code = code;
        // The text is read back from the superclass after super(...) has set it, so code 13 gives
        // "BLE error 13" and message is never null.
        this.message = getMessage();
        this.extra = extra;
    }
}
