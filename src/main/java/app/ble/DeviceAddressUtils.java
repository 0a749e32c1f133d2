/*
 * Turns a key's serial into its Bluetooth address text, and converts between bytes and hex.
 * formatAddress reads only the serial's last 12 characters. toHexString and fromHexString undo
 * each other for any output of toHexString.
 */
package app.ble;

import java.util.Locale;

/** Address helpers: a key's serial ends with the 12 hex digits of its Bluetooth address. */
public final class DeviceAddressUtils {

    /**
     * The address in a serial, plus offset on its value, as "AA:BB:CC:DD:EE:FF"; "" when the serial
     * does not end with 12 hex digits.
     */
    public static String formatAddress(String serial, int offset) {
        // A null serial or one shorter than 12 characters gives "", the same as a tail that is not
        // hex.
        if (serial == null || serial.length() < 12) return "";
        String hex = serial.substring(serial.length() - 12);
        if (!hex.matches("[0-9A-Fa-f]{12}")) return "";
        // The mask keeps the sum to 48 bits, so it wraps. With offset 1, FFFFFFFFFFFF gives
        // 000000000000, and with offset -1, 000000000000 gives FFFFFFFFFFFF. %012X pads the result
        // to 12 uppercase digits.
        String value = String.format(Locale.ROOT, "%012X", (Long.parseLong(hex, 16) + offset) & 0xFFFFFFFFFFFFL);
        StringBuilder sb = new StringBuilder();
        // Copies two digits per step and puts ':' before every pair but the first, e.g.
        // 0011223344AB becomes 00:11:22:33:44:AB.
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) sb.append(':');
            sb.append(value, i, i + 2);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // %02X prints a byte's unsigned value, so (byte) -1 becomes FF; every byte gives exactly
        // two digits.
        for (byte b : bytes) sb.append(String.format(Locale.ROOT, "%02X", b));
        return sb.toString();
    }

    static byte[] fromHexString(String hex) {
        byte[] out = new byte[hex.length() / 2];
        // Reads each pair as base 16 and narrows it, so "FF" becomes -1. Because the array is
        // sized by length / 2, an odd last character is dropped. A non-hex pair throws
        // NumberFormatException.
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
