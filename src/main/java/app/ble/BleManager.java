/*
 * Drives BLE keys through a single queue of DeviceCommands, with every state change made on the
 * main looper. A command passes from enqueueTask to next(), which scans, pairs, reuses the open
 * connection or opens a new one. The GATT callbacks are reposted and handled in order: onState
 * starts service discovery, onServices enables notifications and onReady asks for OP_INFO. The
 * OP_INFO reply starts the command's own exchange in run(). Each later reply in onReply either
 * writes the next request or ends the command through complete() or fail(). Those call finish(),
 * which cancels the timeout and posts next().
 */
package app.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.net.ApiAccess;
import app.prefs.DeviceEventListener;
import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;
import codes.CommandCodes;
import errors.ApiError;
import listeners.BleEventListener;
import listeners.BleStateListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's BLE layer: one shared instance that scans for keys, keeps one GATT connection to a key
 * and runs queued DeviceCommands one at a time, each within its timeout. All work runs on the main
 * looper.
 *
 * The key serves SERVICE_UUID with WRITE_UUID (requests) and NOTIFY_UUID (replies). A request is
 * [opcode, data...], the reply [opcode, status, data...], status 0 = done:
 *   OP_INFO      -> battery %, firmware major, minor (read on every connection)
 *   OP_SERIAL    -> the serial (ASCII)
 *   OP_REGISTER  + device secret (ASCII)
 *   OP_RANDOM    -> a challenge; the command code is asked for NAME + hex(challenge) (CommandCodes.nameOf)
 *   OP_COMMAND   + type + code bytes -> the result byte (for doors see DeviceManager.getMessage);
 *                type 2 makes the key forget its secret (release)
 *   OP_AUTO_DOOR + payload ('A' on, 'D' off, 'L'/'U' + rssi: unlock/lock range, none: read)
 *                -> on (0/1), unlock range, lock range
 * Command types: 1 scan, 2 release, 3 connect to the serial, 5 connect to the device and register the key
 * (OP_SERIAL, then the secret from ApiAccess.registerDevice is written), 6 pair (bond) with the
 * serial's device, 7 open, 8 close, 9 auto open, 10 auto close, 14 auto-door on/off, 15 lock range,
 * 16 unlock range, 17 read auto-door.
 */
public class BleManager {
    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard Client Characteristic Configuration descriptor; writing the enable-notification
     * value to it is what makes the key push replies on NOTIFY_UUID.
     */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Manufacturer data id under which a key that needs pairing advertises its pairing code. */
    public static final int PAIRING_DATA_ID = 0xFFFF;
    /**
     * The first byte of every request and reply; onReply switches on value[0] to route a reply to
     * its handling.
     */
    public static final byte OP_INFO = 1, OP_SERIAL = 2, OP_REGISTER = 3, OP_RANDOM = 4, OP_COMMAND = 5, OP_AUTO_DOOR = 6;

    public static BleManager instance;
    /**
     * Static, so the bond receiver is registered at most once per process, however many times init
     * is called.
     */
    public static boolean initialized;

    public Context context;
    public BluetoothAdapter bluetoothAdapter;
    public DeviceConnection bleDevice;
    public BleEventListener eventListener;
    public BleStateListener stateListener;
    public ApiAccess apiAccess;
    /**
     * Cleared when each scan starts and holds at most one entry per device address.
     */
    public List<DeviceConnection> scanResults = new ArrayList<>();

    private final LinkedList<DeviceCommand> queue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The only command running. complete() and fail() ignore any other command, so a late timeout,
     * reply or server callback for a finished command has no effect.
     */
    private DeviceCommand current;
    /**
     * The callbacks compare their gatt against this field, so events from a connection that was
     * dropped and replaced are ignored.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChar;
    /**
     * Set only in onReady, after the notification descriptor write, and cleared in drop();
     * isConnected() also needs gatt and bleDevice.
     */
    private boolean connected;
    /**
     * Taken from the command target or the device name when connecting, then replaced by the key's
     * own serial in an OP_SERIAL reply. It keys the DevicePrefs entries and the server calls.
     */
    private String serial;
    /**
     * Fails whatever command is current when the timer fires. finish() removes it, so a command
     * that ended in time is never failed by it.
     */
    private final Runnable timeoutTask = () -> fail(current, ApiError.CMD_TIMEOUT, null);

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Context ctx) throws ApiError {
        // Keeps the application context, which is used for permission checks, connectGatt and the
        // local broadcasts.
        context = ctx.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        // Without an adapter the manager stays uninitialized and init throws INIT_FAIL.
        if (bluetoothAdapter == null) {
            throw new ApiError(ApiError.INIT_FAIL, null);
        }
        if (!initialized) {
            context.registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        }
        initialized = true;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public boolean hasPermissions() {
        // From Android 12 (S) scanning and connecting need the two runtime permissions; earlier
        // versions need fine location to scan.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : permissions) {
            if (context == null || context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public boolean hasConnectPermission() {
        // Before Android 12 there is no runtime connect permission, so this is always true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (context != null
                && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED);
    }

    /** The bonded device with this address, or null. */
    public BluetoothDevice findBondedDevice(String address) {
        if (bluetoothAdapter == null || !hasConnectPermission()) return null;
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            if (device.getAddress().equalsIgnoreCase(address)) return device;
        }
        return null;
    }

    /** A key can be used when it is bonded to this phone. */
    public boolean isDeviceAvailable(String serial) {
        // Checks only the bond list, not whether the key is in range or connected.
        return findBondedDevice(DeviceAddressUtils.formatAddress(serial, 0)) != null;
    }

    public boolean isConnected() {
        return connected && gatt != null && bleDevice != null;
    }

    public boolean isConnected(BluetoothDevice device) {
        return isConnected() && bleDevice.device.getAddress().equalsIgnoreCase(device.getAddress());
    }

    public DeviceCommand getCurrentCommand() {
        return current;
    }

    public void enqueueTask(DeviceCommand command) {
        // Posting keeps queue, current and next() on the main looper, whichever thread enqueues
        // the command.
        handler.post(() -> {
            queue.add(command);
            next();
        });
    }

    public void disconnect() {
        // Only starts the disconnect. The later STATE_DISCONNECTED event drops the connection and
        // fails the current command.
        if (gatt != null) gatt.disconnect();
    }

    /** Drops the connection and every queued command. */
    public void disconnectAndClear() {
        queue.clear();
        handler.removeCallbacks(timeoutTask);
        // current is cleared before drop(), so the listener gets a null command and the dropped
        // command receives no callback. The later disconnect event finds gatt null and is ignored.
        current = null;
        drop();
        bleDevice = null;
    }

    /** Asks the connected key for the signal strength; it is broadcast as "currentDeviceRssi". */
    public void readRssi() {
        if (isConnected()) gatt.readRemoteRssi();
    }

    /**
     * Releases the GATT connection and notifies the listener only if a ready connection existed.
     * It never fails the current command; its callers do that.
     */
    private void drop() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        writeChar = null;
        if (connected) {
            connected = false;
            if (stateListener != null) stateListener.notifyDisconnected(BluetoothProfile.STATE_DISCONNECTED, current);
        }
    }

    private void next() {
        // Returns at once while a command is running; finish() posts next() again afterwards.
        if (current != null || queue.isEmpty()) return;
        DeviceCommand cmd = current = queue.poll();
        // The timeout is armed before any check, so it covers connecting and the whole exchange.
        // The early failures below clear it through finish().
        handler.postDelayed(timeoutTask, cmd.timeout);
        if (bluetoothAdapter == null) {
            fail(cmd, ApiError.INIT_FAIL, null);
        } else if (!bluetoothAdapter.isEnabled()) {
            fail(cmd, ApiError.POWER_OFF, null);
        } else if (!hasPermissions()) {
            fail(cmd, ApiError.PERMISSION, null);
        } else if (cmd.type == 1) {
            scan(cmd);
        } else if (cmd.target == null) {
            // A command without a target runs on whatever key is already connected.
            if (isConnected()) run(cmd);
            else fail(cmd, ApiError.NOT_CONNECTED, null);
        } else {
            BluetoothDevice device = cmd.target instanceof BluetoothDevice ? (BluetoothDevice) cmd.target : null;
            // The target is either a BluetoothDevice or a serial whose text is turned into an
            // address.
            String address = device != null ? device.getAddress() : DeviceAddressUtils.formatAddress(cmd.target.toString(), 0);
            if (address.isEmpty()) {
                fail(cmd, ApiError.NULL_POINT, null);
            } else if (cmd.type == 6) {
                device = bluetoothAdapter.getRemoteDevice(address);
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) complete(cmd, new byte[0]);
                else if (!device.createBond()) fail(cmd, ApiError.NOT_PAIRED, null);
            } else if (isConnected() && bleDevice.device.getAddress().equalsIgnoreCase(address)) {
                run(cmd);
            } else {
                // Switching keys closes the old connection first. The command then waits for
                // onReady and the OP_INFO reply before run() starts it.
                drop();
                if (device == null) device = bluetoothAdapter.getRemoteDevice(address);
                serial = device == cmd.target ? device.getName() : cmd.target.toString();
                // autoConnect is false, so the connection attempt is direct, over LE transport.
                // Its result arrives in the callback below.
                gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
                if (gatt == null) fail(cmd, ApiError.FAIL_TO_CONNECT, null);
            }
        }
    }

    private void scan(DeviceCommand cmd) {
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            fail(cmd, ApiError.FAIL_TO_SCAN, null);
            return;
        }
        scanResults.clear();
        scanner.startScan(scanCallback);
        // Results are delivered after half the command's timeout; with 10000 ms that is at 5000
        // ms. finish() cancels the rest of the timeout. If the command already failed, the scan is
        // still stopped but the results are not delivered.
        handler.postDelayed(() -> {
            scanner.stopScan(scanCallback);
            if (current == cmd) {
                finish();
                cmd.onResults(scanResults);
            }
        }, cmd.timeout / 2);
    }

    /** Starts the command's exchange on the connected key. */
    private void run(DeviceCommand cmd) {
        // Chooses the first request of each command type. Type 3 ends on the OP_INFO reply. Type 5
        // reads the serial and then registers. Types 2 and 7 to 10 start with a challenge. Types
        // 14 to 17 send their payload in one auto-door request.
        switch (cmd.type) {
            case 3:
                write(OP_INFO);
                break;
            case 5:
                write(OP_SERIAL);
                break;
            case 2:
            case 7:
            case 8:
            case 9:
            case 10:
                write(OP_RANDOM);
                break;
            case 14:
            case 15:
            case 16:
            case 17:
                write(OP_AUTO_DOOR, cmd.payload);
                break;
            default:
                fail(cmd, ApiError.CMD_FAILURE, CommandCodes.nameOf(cmd.type));
        }
    }

    private void write(byte op, byte... data) {
        // Builds [op, data...]; write(OP_AUTO_DOOR, 'A') sends {6, 0x41}.
        byte[] value = new byte[data.length + 1];
        value[0] = op;
        System.arraycopy(data, 0, value, 1, data.length);
        if (gatt == null || writeChar == null) {
            fail(current, ApiError.NOT_CONNECTED, null);
            return;
        }
        writeChar.setValue(value);
        // A write the stack refuses fails the command at once instead of waiting for the timeout.
        if (!gatt.writeCharacteristic(writeChar)) fail(current, ApiError.CMD_FAILURE, null);
    }

    private void finish() {
        handler.removeCallbacks(timeoutTask);
        current = null;
        // next is posted rather than called, so complete() and fail() deliver their callback
        // before the following command starts. A callback that enqueues more work therefore queues
        // behind it.
        handler.post(this::next);
    }

    private void complete(DeviceCommand cmd, byte[] data) {
        // Only the current command can be completed, and only once, because finish() clears
        // current first.
        if (cmd == null || cmd != current) return;
        finish();
        cmd.onData(data);
    }

    private void fail(DeviceCommand cmd, int code, String extra) {
        if (cmd == null || cmd != current) return;
        finish();
        cmd.onResponse(new ApiError(code, extra));
    }

    private static String accessToken() {
        String token = DevicePrefs.getAccessToken();
        // An empty stored token is passed to the server calls as null.
        return token.isEmpty() ? null : token;
    }

    private void onState(BluetoothGatt g, int newState) {
        if (g != gatt) return;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            g.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            boolean wasConnected = connected;
            // drop() leaves current untouched, so the captured command still fails. It fails with
            // NOT_CONNECTED after a ready connection and FAIL_TO_CONNECT if the link dropped
            // during setup.
            DeviceCommand cmd = current;
            drop();
            fail(cmd, wasConnected ? ApiError.NOT_CONNECTED : ApiError.FAIL_TO_CONNECT, null);
        }
    }

    private void onServices(BluetoothGatt g) {
        if (g != gatt) return;
        BluetoothGattService service = g.getService(SERVICE_UUID);
        BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
        BluetoothGattDescriptor cccd = notify == null ? null : notify.getDescriptor(CCCD_UUID);
        writeChar = service == null ? null : service.getCharacteristic(WRITE_UUID);
        // A missing service gives NO_SERVICE. A missing write characteristic, notify
        // characteristic or CCCD gives NO_CHARACTER. Either way the connection is closed.
        if (writeChar == null || cccd == null) {
            DeviceCommand cmd = current;
            drop();
            fail(cmd, service == null ? ApiError.NO_SERVICE : ApiError.NO_CHARACTER, null);
            return;
        }
        // Notifications are enabled locally and on the key by writing the CCCD. Its
        // onDescriptorWrite callback leads to onReady.
        g.setCharacteristicNotification(notify, true);
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        g.writeDescriptor(cccd);
    }

    private void onReady(BluetoothGatt g) {
        // Runs once per connection; a second descriptor write does not create a new
        // DeviceConnection or resend OP_INFO.
        if (g != gatt || connected) return;
        connected = true;
        bleDevice = new DeviceConnection(g.getDevice(), serial, null);
        // The listener method is called with STATE_CONNECTED here and with STATE_DISCONNECTED in
        // drop(), so it reports both directions.
        if (stateListener != null) stateListener.notifyDisconnected(BluetoothProfile.STATE_CONNECTED, current);
        // OP_INFO is read on every new connection, and its reply triggers run() for the waiting
        // command.
        write(OP_INFO);
    }

    private void onReply(byte[] value) {
        // A reply needs at least the opcode and status bytes. Replies before the connection is
        // ready are dropped.
        if (value == null || value.length < 2 || bleDevice == null) return;
        DeviceCommand cmd = current;
        // The status is read unsigned; the payload is everything after it, which may be empty.
        int status = value[1] & 0xFF;
        byte[] data = Arrays.copyOfRange(value, 2, value.length);
        switch (value[0]) {
            case OP_INFO:
                if (data.length >= 3) {
                    bleDevice.deviceInfo = new DeviceInfo(data[0] & 0xFF, new byte[]{data[1], data[2]});
                    DevicePrefs.setBattery(serial, data[0] & 0xFF);
                    // Each byte is printed in unsigned hex, so bytes 0x02 and 0x10 store firmware
                    // "2.10".
                    DevicePrefs.setFirmwareVersion(serial, String.format(Locale.ROOT, "%X.%X", data[1], data[2]));
                    if (eventListener != null) eventListener.dispatchResponse(bleDevice);
                }
                // The OP_INFO status is not checked. A type 3 command ends with this info, and any
                // other command begins its own exchange here.
                if (cmd != null && cmd.type == 3) complete(cmd, data);
                else if (cmd != null) run(cmd);
                break;
            case OP_SERIAL:
                // With no current command, an unrequested reply is ignored.
                if (cmd == null) return;
                if (status != 0 || data.length == 0 || apiAccess == null) {
                    fail(cmd, ApiError.READ_SERIAL, null);
                    return;
                }
                serial = new String(data, StandardCharsets.UTF_8);
                // First call with false obtains the secret for this serial. The result is posted
                // back, and the secret is written only if the command is still current and has not
                // timed out.
                apiAccess.registerDevice(accessToken(), serial, false, secret -> handler.post(() -> {
                    if (secret == null) fail(cmd, ApiError.API_REGISTER_FAILURE, null);
                    else if (cmd == current) write(OP_REGISTER, secret.getBytes(StandardCharsets.UTF_8));
                }));
                break;
            case OP_REGISTER:
                if (cmd == null) return;
                if (status != 0) {
                    fail(cmd, ApiError.REGISTER_FAILURE, String.format(Locale.ROOT, "%02X", status));
                    return;
                }
                // After the key accepts the secret, the second call with true confirms
                // registration on the server. The command completes only if that succeeds.
                apiAccess.registerDevice(accessToken(), serial, true, result -> handler.post(() -> {
                    if (result == null) fail(cmd, ApiError.API_REGISTER_FAILURE, null);
                    else complete(cmd, data);
                }));
                break;
            case OP_RANDOM:
                if (cmd == null) return;
                if (status != 0 || data.length == 0 || apiAccess == null) {
                    fail(cmd, ApiError.RANDOM_NUMBER, null);
                    return;
                }
                // The server is asked for a code for the type's name followed by the hex text of
                // the challenge bytes.
                String command = CommandCodes.nameOf(cmd.type) + DeviceAddressUtils.toHexString(data);
                apiAccess.getCommandCode(accessToken(), serial, command, code -> handler.post(() -> {
                    if (code == null || code.isEmpty()) {
                        fail(cmd, ApiError.API_FAILURE, null);
                    } else if (cmd == current) {
                        byte[] bytes = DeviceAddressUtils.fromHexString(code);
                        // The key's request is [type, code bytes...], so if the code decodes to
                        // bytes b0 and b1, type 7 writes {5, 7, b0, b1}.
                        byte[] request = new byte[bytes.length + 1];
                        request[0] = (byte) cmd.type;
                        System.arraycopy(bytes, 0, request, 1, bytes.length);
                        write(OP_COMMAND, request);
                    }
                }));
                break;
            case OP_COMMAND:
                if (cmd == null) return;
                if (status != 0 || data.length == 0) {
                    fail(cmd, ApiError.CMD_FAILURE, String.format(Locale.ROOT, "%02X", status));
                    return;
                }
                DeviceManager manager = DeviceManager.getInstance();
                // Only the door commands, types 7 to 10, pass the key's result byte to listeners
                // and show a notification for it.
                if (cmd.type >= 7 && cmd.type <= 10) {
                    for (DeviceEventListener listener : manager.listeners) {
                        listener.onByteReceived(data[0]);
                    }
                    if (manager.context != null) manager.showNotification(manager.getMessage(data[0]), "", false);
                }
                if (cmd.type == 2) {
                    // The key's register status: "00" (released) has Main unregister the key on the server.
                    Intent register = new Intent("registerStatus");
                    register.putExtra("registerStatusString", String.format(Locale.ROOT, "%02X", data[0]));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(register);
                }
                complete(cmd, data);
                break;
            case OP_AUTO_DOOR:
                // The state is parsed and broadcast even with a nonzero status or no current
                // command, so unrequested auto-door updates still reach listeners. Data {1, 0x50,
                // 0x46} broadcasts "0100500046".
                if (data.length >= 3) {
                    bleDevice.autoDoorResult = new AutoDoorResult(data[0] != 0, data[1] & 0xFF, data[2] & 0xFF);
                    Intent intent = new Intent("autoDoorResult");
                    intent.putExtra("autoDoorResult", String.format(Locale.ROOT, "%02X%04X%04X", data[0], data[1] & 0xFF, data[2] & 0xFF));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    if (eventListener != null) eventListener.dispatchResponse(bleDevice);
                }
                // complete() and fail() do nothing when no command is waiting.
                if (status != 0) fail(cmd, ApiError.CMD_FAILURE, String.format(Locale.ROOT, "%02X", status));
                else complete(cmd, data);
                break;
            default:
                break;
        }
    }

    private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            DeviceCommand cmd = current;
            // Acts only while a pairing command is running for this same address; other bond
            // changes are ignored.
            if (cmd == null || cmd.type != 6 || device == null
                    || !device.getAddress().equalsIgnoreCase(DeviceAddressUtils.formatAddress(String.valueOf(cmd.target), 0))) return;
            if (state == BluetoothDevice.BOND_BONDED) complete(cmd, new byte[0]);
            else if (state == BluetoothDevice.BOND_NONE) fail(cmd, ApiError.NOT_PAIRED, null);
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            // The advertised name is preferred; devices with no name at all are skipped.
            String name = record != null && record.getDeviceName() != null ? record.getDeviceName() : result.getDevice().getName();
            if (name == null) return;
            // Each address is listed once per scan, with the first result kept.
            for (DeviceConnection found : scanResults) {
                if (found.device.getAddress().equals(result.getDevice().getAddress())) return;
            }
            // The pairing code is the UTF-8 text of the PAIRING_DATA_ID manufacturer data, or null
            // when the key does not advertise it.
            byte[] code = record == null ? null : record.getManufacturerSpecificData(PAIRING_DATA_ID);
            scanResults.add(new DeviceConnection(result.getDevice(), name, code == null ? null : new String(code, StandardCharsets.UTF_8)));
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Reposted so the failure reaches current on the main looper; the error code is passed
            // on as the extra text.
            handler.post(() -> fail(current, ApiError.FAIL_TO_SCAN, String.valueOf(errorCode)));
        }
    };

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Each GATT event is reposted to the main looper so gatt, connected, current and the
            // queue change only there. Callback status values are not examined.
            handler.post(() -> onState(g, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> onServices(g));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> onReady(g));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            handler.post(() -> onReply(value));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Older platforms use this form. The value is read now, before posting, so the posted
            // reply keeps these bytes even if the characteristic changes again.
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            Intent intent = new Intent("currentDeviceRssi");
            // The RSSI is negated, so -67 dBm is broadcast as 67. This broadcast is sent straight
            // from the callback without posting to the handler.
            intent.putExtra("drssi", -rssi);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    };
}
