/*
 * Strict hex decoding that returns null instead of throwing.
 */
package app.utils;

/** Hex text to bytes, for the auto-door ranges the key device reports. */
public class HexUtils {
    /** "00C8" gives {0x00, 0xC8}; odd length or a non-hex digit gives null. */
    public static byte[] hexToBytes(String hex) {
        // Null input gives null, and "" gives an empty array.
        if (hex == null || hex.length() % 2 != 0) return null;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit accepts either case and gives -1 for any other character.
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) return null;
            // For example, 'C' and '8' give 12 << 4 | 8 = 200, which is stored as byte -56.
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }
}
