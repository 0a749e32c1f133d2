/*
 * Reacts to a location check and to LiveData updates for the offline main screen. onResult asks
 * for fine-location permission once location is on. onChanged switches on kind: kind 1 logs and
 * runs a UI action, and kind 2 replaces the car list. Kind 3 shows the registered device, saves
 * its details to DevicePrefs and drops a Bluetooth connection to any other device. The default
 * handles the result of unregistering a device.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.solrolio.bringnt.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import androidx.core.app.ActivityCompat;
import app.ble.BleManager;
import app.ble.DeviceAddressUtils;
import app.ble.DeviceConnection;
import androidx.core.content.ContextCompat;
import app.model2.DeviceRecord;
import app.model2.UnregisterResponse;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.prefs.DevicePrefs;
import app.utils.LocationHelper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public final class OfflineStatusObserver implements LocationHelper.LocationEnabledListener, Observer<Object> {
    /**
     * Picks the onChanged branch. Kind 0, and any value other than 1 to 3, reaches the default
     * unregister handling.
     */
    public final int kind;
    public final OfflineMainActivity activity;

    @Override
    public final void onResult(boolean enabled) {
        OfflineMainActivity mainActivity = this.activity;
        if (enabled) {
            // A result other than 0 (PERMISSION_GRANTED) means the permission is not yet granted.
            // 3055 is the request code the activity receives back with the permission result.
            if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 3055);
                return;
            }
            return;
        }
        // Location off only shows a short toast (duration 0); no permission is requested.
        Toast.makeText(mainActivity, "GPS ON ERROR", 0).show();
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 1: {
                OfflineMainActivity mainActivity = this.activity;
                String result = (String) obj;
                // Runs the UI action before logging the received string under the "MainService"
                // tag.
                mainActivity.runOnUiThread(ActionRunnable.ACTION_4);
                Log.d("MainService", "observeLiveData: " + result);
                return;
            }
            case 2: {
                OfflineMainActivity mainActivity = this.activity;
                ArrayList dataList = (ArrayList) obj;
                // Cleared and then refilled, so the same list object ends up holding exactly the
                // new items.
                mainActivity.carItems.clear();
                mainActivity.carItems.addAll(dataList);
                return;
            }
            case 3: {
                OfflineMainActivity mainActivity = this.activity;
                DeviceRecord deviceObject = (DeviceRecord) obj;
                Objects.requireNonNull(mainActivity);
                // A null record means no device. The view model's id is cleared and only the
                // empty-car layout stays visible.
                if (deviceObject == null) {
                    mainActivity.viewModel.setDeviceId(null);
                    mainActivity.emptyCarLayout.setVisibility(View.VISIBLE);
                    mainActivity.mainCarInfoLayout.setVisibility(View.GONE);
                    mainActivity.keyExistLayout.setVisibility(View.GONE);
                    mainActivity.keyNotExistsLayout.setVisibility(View.GONE);
                    mainActivity.fwUpdateLayout.setVisibility(View.GONE);
                    return;
                }
                String deviceId = deviceObject.getId();
                mainActivity.deviceId = deviceId;
                // The id is written to preferences before any view is updated.
                mainActivity.prefsEditor.putString("deviceId", deviceId);
                mainActivity.prefsEditor.apply();
                // Takes the record's shared flag; it is saved later as the shared mode.
                mainActivity.keyMoreExpanded = deviceObject.isShared();
                String registrationNumber = deviceObject.getUserCarInfo().getRegistrationNumber();
                String deviceStatus = deviceObject.getDeviceStatus();
                String carName = deviceObject.getMasterCarInfo().getCarName();
                String carImage = deviceObject.getMasterCarInfo().getCarImg();
                if (carImage == null) {
                    carImage = deviceObject.getMasterCarInfo().getCarImg();
                }
                String deviceSerial = deviceObject.getUserDeviceInfo().getDeviceSerial();
                boolean isShared = deviceObject.isShared();
                mainActivity.deviceSerial = deviceSerial;
                mainActivity.carNumber = registrationNumber;
                // The serial is stored on the activity and in DevicePrefs at once, before the
                // address check below uses it.
                DevicePrefs.setDeviceSerial(deviceSerial);
                mainActivity.mainCarInfoLayout.setVisibility(View.VISIBLE);
                mainActivity.emptyCarLayout.setVisibility(View.GONE);
                // The car image is centre-cropped and given rounded corners of 18 pixels before it
                // is shown.
                RequestBuilder transform = (RequestBuilder) Glide.with(mainActivity.getApplicationContext()).asDrawable().load(carImage).transform(new CenterCrop(), new RoundedCorners(18));
                transform.into(mainActivity.vehicleIconImage);
                mainActivity.brandNameText.setText(registrationNumber);
                mainActivity.vehicleModelText.setText(carName);
                TextView carSharingTextView = mainActivity.findViewById(R.id.car_sharing_textview);
                // "NOT_REGISTER" shows the no-key layout and hides firmware update, and "VALID"
                // shows the key layout. Any other status leaves these layouts as they were.
                if (deviceStatus.equals("NOT_REGISTER")) {
                    mainActivity.keyExistLayout.setVisibility(View.GONE);
                    mainActivity.keyNotExistsLayout.setVisibility(View.VISIBLE);
                    mainActivity.fwUpdateLayout.setVisibility(View.GONE);
                } else if (deviceStatus.equals("VALID")) {
                    mainActivity.keyExistLayout.setVisibility(View.VISIBLE);
                    mainActivity.keyNotExistsLayout.setVisibility(View.GONE);
                    // Firmware visibility is updated only when a connection exists and its device
                    // object is present.
                    if (BleManager.getInstance().isConnected()) {
                        DeviceConnection deviceConnection = BleManager.getInstance().bleDevice;
                        if (deviceConnection != null) {
                            mainActivity.updateFirmwareVisibility(deviceConnection);
                        }
                    }
                }
                mainActivity.runOnUiThread(IndexedDispatchRunnable.task4);
                // Everything in this block saves the device for use elsewhere, including the
                // secret, which is written through DevicePrefs.editor. Widgets are updated only
                // after that write is applied.
                if (BleManager.getInstance() != null) {
                    DevicePrefs.setCarName(deviceSerial, carName);
                    DevicePrefs.setCarNumber(deviceSerial, registrationNumber);
                    DevicePrefs.setCarImage(deviceSerial, carImage);
                    DevicePrefs.setDeviceId(mainActivity.deviceId);
                    DevicePrefs.setSharedMode(mainActivity.keyMoreExpanded);
                    DevicePrefs.setDeviceSerial(deviceSerial);
                    DevicePrefs.setAccessToken(mainActivity.accessToken);
                    // Sets the current auto-door flag from the value read for this serial.
                    DevicePrefs.setAutoDoor(DevicePrefs.isAutoDoorEnabled(deviceSerial));
                    String deviceSecret = deviceObject.getUserDeviceInfo().getDeviceSecret();
                    DevicePrefs.editor.putString("deviceSecret", deviceSecret);
                    DevicePrefs.editor.apply();
                    DevicePrefs.updateWidgets();
                    // The expected address is built from the serial, and both addresses are
                    // uppercased with Locale.ROOT, so the match ignores letter case whatever the
                    // device locale.
                    String savedDeviceAddress = DeviceAddressUtils.formatAddress(deviceSerial, 0).toUpperCase(Locale.ROOT);
                    // Drop a connection that belongs to a different device than the registered one
                    if (BleManager.getInstance().isConnected() && BleManager.getInstance().bleDevice != null) {
                        String connectedAddress = BleManager.getInstance().bleDevice.device.getAddress().toUpperCase(Locale.ROOT);
                        // A mismatch disconnects and clears the connection. A match, or no
                        // connection at all, keeps things as they are.
                        if (!connectedAddress.equals(savedDeviceAddress)) {
                            BleManager.getInstance().disconnectAndClear();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                OfflineMainActivity mainActivity = this.activity;
                UnregisterResponse response = (UnregisterResponse) obj;
                Objects.requireNonNull(mainActivity);
                Log.d("MainService", "observeLiveData: unRegisterResponseData / " + response.isSuccess());
                if (response.isSuccess()) {
                    // If not already unregistering and still connected, only the release-key
                    // dialog is shown; no saved state is cleared in this case.
                    if (!mainActivity.unregistering) {
                        if (BleManager.getInstance().isConnected()) {
                            mainActivity.showReleaseKeyDialog();
                            return;
                        }
                        // Without a connection the saved device is cleared at once: the flags are
                        // reset, auto door is turned off and the device id is set to "" before UI
                        // step 5 runs.
                        mainActivity.clearSavedDeviceSettings();
                        mainActivity.releaseKeyPending = false;
                        mainActivity.unregistering = false;
                        DevicePrefs.setAutoDoor(false);
                        DevicePrefs.setDeviceId("");
                        mainActivity.runOnUiThread(new OfflineUiRunnable(mainActivity, 5));
                        return;
                    }
                    // While unregistering, the settings are cleared and the connection is dropped
                    // before UI step 6 runs.
                    mainActivity.clearSavedDeviceSettings();
                    mainActivity.releaseKeyPending = false;
                    if (BleManager.getInstance() != null) {
                        BleManager.getInstance().disconnectAndClear();
                    }
                    mainActivity.runOnUiThread(new OfflineUiRunnable(mainActivity, 6));
                    return;
                }
                // A failed response only runs UI step 7; nothing saved is changed.
                mainActivity.runOnUiThread(new OfflineUiRunnable(mainActivity, 7));
                return;
            }
        }
    }

    public OfflineStatusObserver(OfflineMainActivity offlineMainActivity, int i) {
        this.kind = i;
        this.activity = offlineMainActivity;
    }
}
