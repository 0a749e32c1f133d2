package app.lifecycle;

import app.auth.CryptoComponent;

/** Stands in for a crypto engine factory interface of the library fragments (renamed, not served); its one method is CryptoComponent's. */
public interface CryptoProviderFactory extends CryptoComponent {
}
