/*
 * Holds one log entry that Gson serializes field by field as the JSON body of the command log
 * POST.
 */
package app.api;

/** One device event log line posted to the log API (postKeyNewCommandLog). */
public class DeviceLogRequest {
    public String deviceId;
    public String message;
    public String data;

    public DeviceLogRequest(String deviceId, String message, String data) {
        this.deviceId = deviceId;
        this.message = message;
        this.data = data;
    }
}
