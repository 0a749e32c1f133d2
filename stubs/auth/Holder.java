package auth;

/** Stands in for a Firebase interop holder (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class Holder {
    public bridge.SelectorBridge storageSelector;
    public String storageToken;

    public void populateUtState() {
    }
}
