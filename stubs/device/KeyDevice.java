// Stands in for the digital key, a BLE peripheral in the car that can't be had. It advertises its serial as name
// ("BRING..." or "BK..." ending in the 12 hex digits of its address) and, when it needs one, a pairing code in
// manufacturer data 0xFFFF; it serves the UART-like GATT service (write 6e400002, notify 6e400003 with CCCD) and
// answers each request [op, data] with [op, status, data] from its own state: door locked or not, battery,
// firmware, the secret it was registered with, auto door on/off and its unlock/lock ranges. Commands carry
// HMAC-SHA256(secret, SERIAL + NAME + HEX(challenge)) over the challenge it gave last. Only Android's Bluetooth API
// is used here; a run joins it to the phone's Bluetooth (Robolectric's shadows) by handing it the GATT client of
// each connection (serve) and putting scanRecord() into the scanner's results.
package device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class KeyDevice {
    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final String[] NAMES = {"", "", "RELEASE", "", "", "", "", "OPEN", "CLOSE", "AUTO_OPEN", "AUTO_CLOSE"};

    public final String serial;
    public final String address;
    public String pairingCode;
    public String secret;
    public boolean locked = true;
    public boolean autoDoor;
    public int unlockRange, lockRange, battery = 87;
    public byte[] firmware = {1, 2};
    /** Answers nothing while set (out of reach in the middle of a command). */
    public boolean silent;
    /** Each command it carried out, by name, and each one it refused, as "BAD " + name. */
    public final List<String> log = new ArrayList<>();

    public final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    public final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final SecureRandom random = new SecureRandom();
    private byte[] challenge;

    public KeyDevice(String serial, String secret) {
        this.serial = serial;
        this.secret = secret;
        String hex = serial.substring(serial.length() - 12).toUpperCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) sb.append(i > 0 ? ":" : "").append(hex, i, i + 2);
        address = sb.toString();
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
    }

    /** Its advertisement: the complete local name and, with a pairing code, manufacturer data 0xFFFF. */
    public byte[] scanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] name = serial.getBytes(StandardCharsets.UTF_8);
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        if (pairingCode != null) {
            byte[] code = pairingCode.getBytes(StandardCharsets.UTF_8);
            out.write(code.length + 3);
            out.write(0xFF);
            out.write(0xFF);
            out.write(0xFF);
            out.write(code, 0, code.length);
        }
        return out.toByteArray();
    }

    /** The server side of one connection: the callback the phone's GATT client calls, passing all but writes on. */
    public BluetoothGattCallback serve(BluetoothGattCallback app) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                app.onReadRemoteRssi(gatt, rssi, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(gatt, c, status);
                byte[] reply = silent || !WRITE.equals(c.getUuid()) ? null : answer(c.getValue());
                if (reply != null) app.onCharacteristicChanged(gatt, notify, reply);
            }
        };
    }

    /** The reply to one request. */
    public byte[] answer(byte[] req) {
        byte op = req[0];
        byte[] data = Arrays.copyOfRange(req, 1, req.length);
        switch (op) {
            case 1:
                return reply(op, 0, (byte) battery, firmware[0], firmware[1]);
            case 2:
                return reply(op, 0, serial.getBytes(StandardCharsets.UTF_8));
            case 3:
                secret = new String(data, StandardCharsets.UTF_8);
                log.add("REGISTER");
                return reply(op, 0);
            case 4:
                if (secret == null) return reply(op, 3);
                challenge = new byte[8];
                random.nextBytes(challenge);
                return reply(op, 0, challenge);
            case 5: {
                int type = data.length > 0 ? data[0] : 0;
                String name = type > 0 && type < NAMES.length ? NAMES[type] : "";
                byte[] expected = challenge == null || name.isEmpty() ? null : hmac(name + hex(challenge));
                challenge = null;
                if (expected == null || !Arrays.equals(expected, Arrays.copyOfRange(data, 1, data.length))) {
                    log.add("BAD " + name);
                    return reply(op, 1);
                }
                log.add(name);
                if (type == 2) {
                    secret = null;
                    autoDoor = false;
                    return reply(op, 0, (byte) 0);
                }
                locked = type == 8 || type == 10;
                return reply(op, 0, (byte) (locked ? 0x10 : 0x20));
            }
            case 6:
                if (data.length == 1 && (data[0] == 'A' || data[0] == 'D')) autoDoor = data[0] == 'A';
                if (data.length == 2 && data[0] == 'U') unlockRange = data[1] & 0xFF;
                if (data.length == 2 && data[0] == 'L') lockRange = data[1] & 0xFF;
                return reply(op, 0, (byte) (autoDoor ? 1 : 0), (byte) unlockRange, (byte) lockRange);
            default:
                return reply(op, 2);
        }
    }

    private static byte[] reply(byte op, int status, byte... data) {
        byte[] out = new byte[data.length + 2];
        out[0] = op;
        out[1] = (byte) status;
        System.arraycopy(data, 0, out, 2, data.length);
        return out;
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal((serial + text).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format(Locale.ROOT, "%02X", b));
        return sb.toString();
    }
}
