package app.auth;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Stands in for a crypto engine factory interface of the library fragments (renamed, not served): makes an engine by algorithm name. */
public interface CryptoComponent {
    Object create(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
