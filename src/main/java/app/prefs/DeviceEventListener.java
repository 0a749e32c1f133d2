package app.prefs;

import errors.ApiError;
import app.ble.DeviceCommand;
import app.ble.DeviceConnection;

/**
 * Callbacks for device discovery, payload receive and send stages, and device status results.
 */
public interface DeviceEventListener {
    /** 기기 탐색 응답 */
    void onDeviceFound(DeviceCommand cmd);
    /** 페이로드 수신 시작 */
    void onByteReceived(byte pType);
    /** 페이로드 수신 */
    void onPacketReceived(DeviceConnection conn);
    /** 수신된 페이로드 분석이 끝난 후, 송신할 페이로드 준비됨 */
    void onPacketSent(DeviceConnection conn);
    /** 페이로드의 DeviceStatusCode */
    void onDeviceStatus(DeviceCommand cmd, ApiError error);
}
