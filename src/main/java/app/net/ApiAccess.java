/*
 * Callback contract between the BLE layer and the server. Every call takes a listener and answers
 * with a string, or with null on failure.
 */
package app.net;

/**
 * Server calls the BLE layer needs (APIOperator implements them). Each answers once through the
 * listener; null means it failed.
 */
public interface ApiAccess {
    /**
     * A single callback per call. Because null marks failure, an implementer must not answer null
     * on success.
     */
    interface ResponseListener {
        void onResult(String result);
    }

    /** Registers the key; answers the device secret. */
    void registerDevice(String accessToken, String deviceSerial, boolean isDone, ResponseListener listener);

    /** Unregisters the key; answers the device secret. */
    void unregisterDevice(String accessToken, String deviceSerial, boolean isDone, ResponseListener listener);

    /** The code the key accepts for command (from the server, or made offline); answers it as hex. */
    void getCommandCode(String accessToken, String deviceId, String command, ResponseListener listener);
}
