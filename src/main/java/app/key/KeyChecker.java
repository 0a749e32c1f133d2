/*
 * Decides whether a stored token has run out by reading, without verifying it, the "exp" claim in
 * the middle part of a three-part token.
 */
package app.key;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expiry check of a stored offline key token. A JWT (header.payload.signature) is expired once the "exp"
 * of its payload (seconds) has passed; an opaque token (the Base64 cipher text of the device secret)
 * carries no expiry.
 */
public final class KeyChecker {
    public static boolean isExpired(String token) throws JSONException {
        // Anything that does not have exactly three dot-separated parts is treated as never
        // expiring.
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return false;
        }
        // The payload is decoded as URL-safe Base64 without padding. Malformed JSON is not caught
        // and reaches the caller as JSONException.
        JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)));
        // A payload without exp is never expired. With exp 1000, the token counts as expired from
        // second 1000 on.
        return payload.has("exp") && System.currentTimeMillis() / 1000L >= payload.getLong("exp");
    }
}
