package app.lifecycle;

/**
 * Receives start, stop and destroy events. Registries may deliver one immediately on add.
 */
public interface LifecycleObserver {
    void onStop();
    void onDestroy();
    void onStart();

    /** Hears when the network connection comes or goes. */
    interface Listener {
        void onConnectivityChanged(boolean isConnected);
    }
}
