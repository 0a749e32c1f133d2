/*
 * Maps URL-safe Base64 to the standard alphabet and restores the padding.
 */
package app.codec;

/**
 * Codec step of the offline token: the server sends it URL-safe Base64 without padding; encode
 * turns it into standard Base64 text for AesDecryptor.
 */
public final class BleTask {
    public static String encode(String token) {
        // Trims, swaps '-' for '+' and '_' for '/', then pads with '=' to a multiple of four; a
        // 10-character token gains two.
        StringBuilder sb = new StringBuilder(token.trim().replace('-', '+').replace('_', '/'));
        while (sb.length() % 4 != 0) sb.append('=');
        return sb.toString();
    }
}
