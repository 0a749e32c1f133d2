/*
 * Decrypts the standard Base64 text made by BleTask.encode with AES in CBC mode and PKCS5 padding,
 * and returns the plain text as UTF-8.
 */
package app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the offline token: AES/CBC/PKCS5 over the Base64 text, keyed by the 16-character token
 * timestamp (its bytes are both key and IV). Returns the device secret.
 */
public final class AesDecryptor {
    public static String decrypt(String base64, String timestamp) throws Exception {
        // The timestamp's UTF-8 bytes serve as both key and IV. CBC needs a 16-byte IV, so only a
        // timestamp of exactly 16 bytes gets past init.
        byte[] key = timestamp.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        // A wrong key or damaged input usually shows up as a padding exception from doFinal, which
        // is thrown to the caller.
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
