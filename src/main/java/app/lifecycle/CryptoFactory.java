/*
 * A factory that returns a KeyAgreement or a MessageDigest, chosen by the algorithm type fixed at
 * construction. It also offers a static check for whether the caller is on the main thread.
 */
package app.lifecycle;

import android.os.Looper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.KeyAgreement;

import app.auth.CryptoComponent;

public final class CryptoFactory implements CryptoProviderFactory, CryptoComponent {

    public final int algorithmType;

    public CryptoFactory(int algorithmTypeIn) {
        algorithmType = algorithmTypeIn;
    }

    @Override
    public Object create(final String algorithm, final Provider provider) throws NoSuchAlgorithmException {
        // Type 2 yields a KeyAgreement and any other value a MessageDigest; a null provider uses
        // the platform's default provider lookup, and an unsupported algorithm throws
        // NoSuchAlgorithmException.
        switch(algorithmType) {
            case 2:
                if (provider == null) return KeyAgreement.getInstance(algorithm);
                return KeyAgreement.getInstance(algorithm, provider);
            default:
                if (provider == null) return MessageDigest.getInstance(algorithm);
                return MessageDigest.getInstance(algorithm, provider);
        }
    }

    public static final boolean isMainThread() {
        // A thread without a Looper gets null from myLooper(), so it counts as not main.
        return (Looper.myLooper() == Looper.getMainLooper());
    }

}
