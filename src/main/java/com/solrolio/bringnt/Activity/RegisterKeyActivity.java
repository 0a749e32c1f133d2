/*
 * Finds nearby digital keys over BLE and leads the user through registering one. onCreate reads
 * userId, accessToken and deviceId from the launching intent and hands them to
 * CustomerDeviceViewModel. It then observes the view model's loading, error and device data,
 * requests customer information and clears BleManager. startScan queues a scan command whose
 * callback filters the results by serial prefix into bringDevices, and updateDeviceList switches
 * the screen between the found-key list and a not-found state; scan errors become device log
 * events through reportScanError. showRegisterPopup asks the user to confirm a chosen key,
 * registerKey pairs it, and the connect button either hands a bonded match to DeviceBondedRunnable
 * or opens the system Bluetooth settings.
 */
package com.solrolio.bringnt.Activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.CustomerDeviceViewModel;
import app.ble.BleManager;
import app.ble.DeviceCommand;
import app.ble.DeviceConnection;
import app.devicelog.DeviceLogManager;
import app.prefs.CallbackRequest;
import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;
import app.ui.DigitalKeyAdapter;
import app.utils.LoadingPopup;
import com.solrolio.bringnt.R;
import com.bumptech.glide.Glide;
import codes.CommandCodes;
import errors.ApiError;
import security.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RegisterKeyActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_FLAG = 0;
    public String userId;
    public String accessToken;
    /**
     * Starts empty, but onCreate overwrites it with the intent extra, which is null when the
     * launching intent carries no deviceId.
     */
    public String deviceId = "";
    public DigitalKeyAdapter deviceAdapter;
    public RecyclerView devicesRecyclerView;
    public CustomerDeviceViewModel viewModel;
    public LinearLayout searchingLinear;
    public ImageView searchingImage;
    public ImageView carTextPlaceholder;
    /**
     * Holds the last scan's full results. onSuccess points it at BleManager's scanResults list
     * itself rather than a copy, so later changes to that list show here too.
     */
    public List<DeviceConnection> allDevices = new LinkedList<>();
    /**
     * Subset of allDevices whose serial starts with the required prefix; this is what
     * updateDeviceList loads into the adapter.
     */
    public List<DeviceConnection> bringDevices = new LinkedList<>();
    public TextView carNumberText;
    public TextView carTypeText;
    public ImageView carImage;
    /**
     * Name of the key last passed to registerKey. startScan resets it to null, and the connect
     * button only searches bonded devices while it is set.
     */
    public String selectedDeviceName = null;
    public AppCompatButton scanKeyButton;

    public TextView recyclerViewTitleText;
    public TextView reScanText;
    public View doorContentPanel;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_key);

        viewModel = new ViewModelProvider(this).get(CustomerDeviceViewModel.class);

        // Closes any loading popup still showing before this screen sets itself up.
        LoadingPopup
                .dismiss();

        userId = getIntent().getStringExtra("userId");
        accessToken  = getIntent().getStringExtra("accessToken");
        deviceId = getIntent().getStringExtra("deviceId");

        // The view model and DevicePrefs get the extras as read, including null for any extra the
        // intent lacks.
        viewModel.setBaseDataInViewModel(
                userId,
                accessToken,
                deviceId
        );

        DevicePrefs.setDeviceId(this.deviceId);

        carImage = findViewById(R.id.carImg);

        // Both car image views start with placeholder drawables loaded through Glide.
        Glide.with(this)
                .load(R.drawable.placeholder_avatar)
                .into(carImage);

        carNumberText = findViewById(R.id.carNumber);
        carTypeText = findViewById(R.id.carType);
        carTextPlaceholder = findViewById(R.id.car_text_placeholder);

        Glide.with(this)
                .load(R.drawable.placeholder_text)
                .into(carTextPlaceholder);
        doorContentPanel = findViewById(R.id.doorContentPanel);
        searchingLinear = findViewById(R.id.register_searching_linear);
        searchingImage = findViewById(R.id.searchingImg);
        scanKeyButton = findViewById(R.id.scanKeyButton);
        recyclerViewTitleText = findViewById(R.id.recyclerViewTitle);
        reScanText = findViewById(R.id.register_re_scan_textview);
        devicesRecyclerView = findViewById(R.id.recyclerViewDevices);
        devicesRecyclerView.setHasFixedSize(true);
        // Orientation 1 is LinearLayoutManager.VERTICAL and the layout is not reversed, so keys
        // are listed from top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        devicesRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given a RegisterKeyObserver built with variant 0; variants 1 and 2 below
        // observe the error message and the user device data.
        deviceAdapter = new DigitalKeyAdapter(
                this,
                new RegisterKeyObserver(this, 0)
        );

        devicesRecyclerView.setAdapter(deviceAdapter);
        // One listener, onClick, handles back, scan, re-scan and connect.
        findViewById(R.id.backArrow).setOnClickListener(this);
        findViewById(R.id.scanKeyButton).setOnClickListener(this);
        reScanText.setOnClickListener(this);
        findViewById(R.id.button_register_connect).setOnClickListener(this);

        // The loading state goes to the shared CallbackDispatcher.variantZero observer rather than
        // a RegisterKeyObserver.
        viewModel.isLoading.observe(
                this,
                CallbackDispatcher.variantZero
        );

        viewModel.errorMessage.observe(
                this,
                new RegisterKeyObserver(this, 1)
        );

        viewModel.userDeviceLiveData.observe(
                this,
                new RegisterKeyObserver(this, 2)
        );

        viewModel.getCustomerInformationById(
                userId,
                true
        );

        // Disconnects and clears BleManager before any scan from this screen runs.
        BleManager.getInstance().disconnectAndClear();
    }

    @Override
    public void onClick(View v) {


        // Back and connect return without scanning. Re-scan and the scan button break out of the
        // switch and reach startScan, and so does a connect tap with no key selected.
        switch (v.getId()) {

            case R.id.backArrow:
                finish();
                return;

            case R.id.button_register_connect: {

                if (selectedDeviceName == null) {
                    break;
                }

                BleManager bleManager = BleManager.getInstance();
                String deviceName = selectedDeviceName;
                BluetoothDevice selectedDevice = null;

                // Look up a bonded device whose name matches the selected key
                if (bleManager.hasConnectPermission()) {
                    // selectedDevice stays null without connect permission or a Bluetooth adapter,
                    // which sends the user to the settings screen below.
                    BluetoothAdapter adapter = bleManager.bluetoothAdapter;
                    if (adapter != null) {
                        for (BluetoothDevice bondedDevice : adapter.getBondedDevices()) {
                            String name = bondedDevice.getName();
                            // The first bonded device whose non-empty name equals the selected
                            // name is taken. Matching is by name alone, so two bonded devices
                            // sharing a name resolve to whichever the set yields first.
                            if (name != null && !name.isEmpty() && name.equals(deviceName)) {
                                selectedDevice = bondedDevice;
                                break;
                            }
                        }
                    }
                }

                // All three conditions must hold: full permissions, a match from the loop, and a
                // bond state that is still BOND_BONDED at this moment.
                if (
                        BleManager
                                .getInstance()
                                .hasPermissions() &&
                        selectedDevice != null &&
                        selectedDevice.getBondState() == BluetoothDevice.BOND_BONDED
                ) {

                    String bondedDeviceName = selectedDevice.getName();

                    // The name is read from the device again and compared a second time before the
                    // device is handed on.
                    if (
                            bondedDeviceName != null &&
                            !bondedDeviceName.isEmpty() &&
                            bondedDeviceName.equals(selectedDeviceName)
                    ) {

                        Log.d(
                                "MainService",
                                "device bonded: " + bondedDeviceName
                        );

                        // DeviceBondedRunnable runs on the UI thread with the matched device, and
                        // the method returns without starting a scan.
                        runOnUiThread(
                                new DeviceBondedRunnable(
                                        this,
                                        selectedDevice
                                )
                        );

                        return;
                    }
                }

                // Reached whenever no bonded match qualifies, for example when a key name is
                // selected but no bonded device carries it. The system Bluetooth settings open in
                // a new task so the user can pair there, and no scan starts.
                Intent intent = new Intent();

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);

                startActivity(intent);

                return;
            }

            case R.id.register_re_scan_textview:

                // Hides the list before the new scan; updateDeviceList makes it visible again only
                // when keys are found.
                findViewById(R.id.recyclerViewWarpper).setVisibility(View.INVISIBLE);
                break;

            case R.id.scanKeyButton:
                break;

            default:
                return;

        }

        startScan();

    }

    /**
     * Rebuilds the screen from bringDevices and always hides the register button panel first. With
     * keys, the adapter list is replaced, the title is formatted with the count (three matches
     * give 3), and the list, its wrapper and the re-scan link appear while the door panel hides.
     * With none, the list and searching views hide, the header shows the not-found icon and text,
     * the scan button reads re-scan, and the door panel returns.
     */
    public static void updateDeviceList(RegisterKeyActivity context) {

        context.findViewById(R.id.register_button_panel).setVisibility(View.GONE);

        if (context.bringDevices.size() > 0) {

            // The adapter is cleared and notified before the adds, so it reports an empty list
            // first and then the full one. keys receives references to the same DeviceConnection
            // objects held in bringDevices.
            context.deviceAdapter.keys.clear();
            context.deviceAdapter.notifyDataSetChanged();
            context.deviceAdapter.keys.addAll(context.bringDevices);
            context.deviceAdapter.notifyDataSetChanged();
            context.recyclerViewTitleText.setText(
                    context.getString(
                            R.string.found_digital_key_num,
                            context.bringDevices.size()
                    )
            );
            context.doorContentPanel.setVisibility(View.GONE);
            context.findViewById(R.id.relativeLayout).setVisibility(View.VISIBLE);
            context.findViewById(R.id.recyclerViewWarpper).setVisibility(View.VISIBLE);
            context.reScanText.setVisibility(View.VISIBLE);

        } else {

            context.findViewById(R.id.recyclerViewWarpper).setVisibility(View.INVISIBLE);
            context.searchingLinear.setVisibility(View.INVISIBLE);
            ImageView imgHeader = context.findViewById(R.id.deviceImg);
            TextView lbHeader = context.findViewById(R.id.deviceDescription);
            imgHeader.setImageResource(R.drawable.icon_digital_key_not_found);
            lbHeader.setText(context.getString(R.string.no_key_around));
            context.scanKeyButton.setText(context.getString(R.string.re_scan));
            context.doorContentPanel.setVisibility(View.VISIBLE);
            context.reScanText.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a scan error into a device log event chosen by CommandCodes.ordinal of its code. Codes
     * 3 and 4 share event 7, and 5–8 and 12 share event 6. Codes 14–16 also pass err.extra, code 10 logs
     * event 11 without an address, and unmapped codes log nothing.
     */
    public static void reportScanError(RegisterKeyActivity context, DeviceCommand cmd, ApiError err) {

        DeviceLogManager deviceLogManager = DeviceLogManager.getInstance(context.getApplicationContext());

        // Codes 1, 2, 9, 11 and 13 log events 4, 5, 8, 9 and 11 with the command target as text;
        // code 16 is the only one that uses event 36.
        switch (CommandCodes.ordinal(err.code)) {
            case 1:
                deviceLogManager.logEvent(4, String.valueOf(cmd.target));
                break;
            case 2:
                deviceLogManager.logEvent(5, String.valueOf(cmd.target));
                break;
            case 3:
                deviceLogManager.logEvent(7, String.valueOf(cmd.target));
                break;
            case 4:
                deviceLogManager.logEvent(7, String.valueOf(cmd.target));
                break;
            case 5:
                deviceLogManager.logEvent(6, String.valueOf(cmd.target));
                break;
            case 6:
                deviceLogManager.logEvent(6, String.valueOf(cmd.target));
                break;
            case 7:
                deviceLogManager.logEvent(6, String.valueOf(cmd.target));
                break;
            case 8:
                deviceLogManager.logEvent(6, String.valueOf(cmd.target));
                break;
            case 9:
                deviceLogManager.logEvent(8, String.valueOf(cmd.target));
                break;
            case 10:
                deviceLogManager.logEvent(11);
                break;
            case 11:
                deviceLogManager.logEvent(9, String.valueOf(cmd.target));
                break;
            case 12:
                deviceLogManager.logEvent(6, String.valueOf(cmd.target));
                break;
            case 13:
                deviceLogManager.logEvent(11, String.valueOf(cmd.target));
                break;
            case 14:
                deviceLogManager.logEvent(10, err.extra, String.valueOf(cmd.target));
                break;
            case 15:
                deviceLogManager.logEvent(10, err.extra, String.valueOf(cmd.target));
                break;
            case 16:
                deviceLogManager.logEvent(36, err.extra, String.valueOf(cmd.target));
                break;
            default:
                break;
        }

    }

    /**
     * Starts a fresh scan. It clears the selection, hides the register panel, queues a scan
     * command with a callback, and switches to the searching view only when Bluetooth is on. Any
     * exception is printed and swallowed, so the screen stays as it was after the first two steps.
     */
    public final void startScan() {

        selectedDeviceName = null;
        findViewById(R.id.register_button_panel).setVisibility(View.GONE);

        try
        {
            DeviceManager DM = DeviceManager.getInstance();

            DeviceManager.Callback callback = new DeviceManager.Callback() {

                @Override
                public void onError(DeviceCommand cmd, final ApiError err) {

                    allDevices.clear();
                    bringDevices.clear();

                    updateDeviceList(RegisterKeyActivity.this);

                    reportScanError(
                            RegisterKeyActivity.this,
                            cmd,
                            err
                    );

                }

                @Override
                public void onSuccess() {

                    // For example, three results with two matching serials show two keys, while
                    // log event 2 below records 3, the count of all results.
                    allDevices = BleManager
                            .getInstance()
                            .scanResults;

                    bringDevices.clear();

                    for (int i = 0; i < allDevices.size(); i++) {

                        DeviceConnection currentDevice = allDevices
                            .get(i);

                        if (currentDevice.getSerial().startsWith("BRING")) {
                            bringDevices.add(allDevices.get(i));
                        }
                    }

                    updateDeviceList(RegisterKeyActivity.this);

                    DeviceLogManager
                        .getInstance(getApplicationContext())
                        .logEvent(
                            2,
                            String.valueOf(allDevices.size())
                        );

                }

            };

            // The command wraps DeviceManager, the value 1 and the callback. Its timeout is set to
            // 10000 ms before enqueueTask hands it to BleManager, so the value is already in place
            // when the command is queued.
            DeviceCommand command = new CallbackRequest(DM, 1, callback);
            command.timeout = 10000L; /* 10s */

            // DeviceManager is initialized with its own context only when BleManager is not yet
            // initialized and that context is non-null; otherwise the command is queued as is.
            if (!BleManager.initialized) {
                Context managerContext = DM.context;
                if (managerContext != null) {
                    DM.init(managerContext);
                }
            }

            // The command is queued even when Bluetooth is off; only the searching UI below
            // depends on isBluetoothEnabled.
            BleManager.getInstance().enqueueTask(command);

            if (BleManager.getInstance().isBluetoothEnabled()) {

                // allDevices holds an empty list until onSuccess replaces it with the scan
                // results.
                allDevices = new ArrayList<>();

                doorContentPanel.setVisibility(View.INVISIBLE);
                searchingLinear.setVisibility(View.VISIBLE);

                Glide
                        .with(this)
                        .load(R.drawable.loading_connecting_to_device)
                        .fitCenter()
                        .into(searchingImage);
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Registers a key that needs no pairing code or is already paired: pairs it over BLE, and
     * RegisterKeyCallback carries on from the result.
     */
    public final void registerKey(DeviceConnection key) {
        // The stored name is what the connect button later matches against bonded device names.
        selectedDeviceName = key.getDeviceName();
        // A loading popup covers the screen during pairing, and pairDevice identifies the key by
        // its serial, not its name.
        LoadingPopup.show(this, "", getWindow().getDecorView().getRootView());
        DeviceManager.getInstance().pairDevice(key.getSerial(), new RegisterKeyCallback(this));
    }

    /**
     * Red transparent popup that DismissTask closes after 1500 ms.
     */
    public void showTemporaryMessage(String message) {

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.popup_red_transparent_single, null);

        TextView tvContent = popupView.findViewById(R.id.topTextView);
        tvContent.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(popupView);

        AlertDialog dialog = builder.create();

        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        // Handler() binds to the calling thread's looper, so this method must run on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new DismissTask(dialog, 5), 1500L);

        // The whole popup view, not a single button, is bound through DialogHelper with variant
        // 14.
        DialogHelper.bindDialogClick(dialog, 14, popupView);

    }

    /**
     * Asks the user to confirm registering a found key. The message shows the serial, and the
     * popup lists the device's Bluetooth name and address. Yes goes to DialogButtonClickListener
     * with this device and dialog, and no is bound through DialogHelper variant 13.
     */
    public final void showRegisterPopup(final DeviceConnection device) {

        LayoutInflater inflater = (LayoutInflater) this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.popup_layout_register, null);

        // A plain text replace rather than String.format, so the serial is inserted unchanged at
        // every %s in the resource.
        String registerMsg = this.getString(R.string.do_register_this_bring_digital_key).replace("%s", device.getSerial());

        TextView textView2 = popupView.findViewById(R.id.textView2);
        textView2.setText(registerMsg);

        TextView textView3 = popupView.findViewById(R.id.textView3);
        // Name and address come from the wrapped BluetoothDevice, while the message above uses the
        // serial.
        textView3.setText(device.device.getName());

        TextView textView4 = popupView.findViewById(R.id.textView4);
        textView4.setText(device.device.getAddress());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(popupView);

        AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
        dialog.show();

        // The buttons are bound after show and looked up in popupView, the same view that was set
        // on the dialog.
        popupView.findViewById(R.id.buttonYes).setOnClickListener(
                new DialogButtonClickListener(this, device, dialog)
        );

        DialogHelper.bindDialogClick(dialog, 13, popupView.findViewById(R.id.buttonNo));

    }

}
