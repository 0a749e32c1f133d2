/*
 * Runs the auto-door settings screen for the connected BLE device: it shows the device's stored
 * auto-open and auto-close ranges, lets the user capture the current device RSSI as a new range,
 * and turns the feature on or off. Device callbacks from DeviceManager and local broadcasts are
 * the inputs. Most of them are posted to the UI thread, and onAutoDoorResult turns each
 * AutoDoorResult into switch state, images, status rows and saved preferences. A setting-button
 * press only sets a pending flag, and the next onAutoDoorResult consumes it by saving the last
 * broadcast RSSI. onResume registers the listener and receiver and enqueues a notify request (type
 * 17), onPause unregisters the receiver, and onDestroy removes the listener.
 */
package com.solrolio.bringnt.Activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solrolio.bringnt.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.rm.rmswitch.RMSwitch;

import java.util.Objects;

import app.api.ApiClients;
import app.api.DeviceApiService;
import app.ble.AutoDoorResult;
import app.ble.BleManager;
import app.ble.DeviceCommand;
import app.ble.DeviceConnection;
import codes.CommandCodes;
import app.devicelog.DeviceLogManager;
import errors.ApiError;
import app.prefs.DeviceEventListener;
import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;
import app.prefs.DisableSecureRequest;
import app.prefs.EnableSecureRequest;
import app.prefs.NotifyRequest;
import app.utils.LoadingPopup;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import security.BaseActivity;

/**
 * Acts as its own click handler for the back arrow, both setting buttons and the switch, and as
 * the DeviceEventListener that DeviceManager calls back.
 */
public class AutoDoorActivity extends BaseActivity implements View.OnClickListener, DeviceEventListener {
    /**
     * Editor on the preferences file named after the package; every write below is followed by
     * apply(), so values persist asynchronously without a separate commit step.
     */
    public SharedPreferences.Editor prefsEditor;
    public String accessToken;
    /**
     * Hold the last valid (1..254) close and open ranges seen in onAutoDoorResult; they stay 0
     * until one arrives, and 0 disables the distance checks in onClick.
     */
    public int lockRange;
    public int unlockRange;
    public DeviceApiService apiService;
    public TextView secondExclamationTextView;
    public TextView thirdExclamationTextView;
    public TextView fourthExclamationTextView;
    public ImageView mainImageView;
    public ImageView secondExclamationImageView;
    public ImageView thirdExclamationImageView;
    public ImageView fourthExclamationImageView;
    public TextView openValueMonitorTextView;
    public TextView closeValueMonitorTextView;
    public TextView deviceRssiMonitorTextView;
    public ImageView openValueImageView;
    public ImageView closeValueImageView;
    public TextView openValueTextView;
    public TextView closeValueTextView;
    public ConstraintLayout mainConstraintLayout;
    public RMSwitch autoDoorSwitch;
    /**
     * Last value from a "currentDeviceRssi" broadcast; 0 until one arrives, and onClick refuses to
     * start a setting while it is 0.
     */
    public int deviceRssi;
    /**
     * Set by a setting-button press and cleared at the end of the next onAutoDoorResult, so a
     * press affects exactly one following result.
     */
    public boolean openSettingPending = false;
    public boolean closeSettingPending = false;
    /**
     * Request code that ties the EasyPermissions request in onResume to the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_BACKGROUND_LOCATION = 9999;
    public static final int DEFAULT_FLAG = 0;

    public static final class Constants {
        public static final int DEFAULT_VALUE = 0;
    }

    public final void onAutoDoorResult(AutoDoorResult result) {
        int closeR = result.closeRange; // Lock
        int openR = result.openRange;  // Unlock

        Log.d("MainService", "AutoDoorResultReceived: AutoDoorResult-" + result.value);
        Log.d("MainService", "AutoDoorResultReceived: UnLockRange-" + result.openRange + " / LockRange-" + result.closeRange);
        // A range counts as set only strictly between 0 and 0xFF, so 0 and 255 both mean "no
        // setting"; e.g. openRange 255 shows the no_setting text and no icon.
        boolean openValid = (openR > 0 && openR < 0xFF);
        boolean closeValid = (closeR > 0 && closeR < 0xFF);
        // A false result hides the settings block, forces the switch off and saves "autoDoor"
        // false in both SharedPreferences and DevicePrefs; true does the reverse. The isChecked
        // guards avoid a setChecked call when the switch already matches.
        if(!result.value) {
            mainConstraintLayout.setVisibility(View.GONE);
            if(autoDoorSwitch.isChecked()) {
                autoDoorSwitch.setChecked(false);
            }
            prefsEditor.putBoolean("autoDoor", false);
            prefsEditor.apply();
            DevicePrefs.setAutoDoor(false);
        } else {
            mainConstraintLayout.setVisibility(View.VISIBLE);
            if(!autoDoorSwitch.isChecked()) {
                autoDoorSwitch.setChecked(true);
            }
            prefsEditor.putBoolean("autoDoor", true);
            prefsEditor.apply();
            DevicePrefs.setAutoDoor(true);
        }
        // The raw monitor values are written even when invalid, but the branches below hide those
        // monitor views in that case.
        openValueMonitorTextView.setText(Integer.toString(openR));
        closeValueMonitorTextView.setText(Integer.toString(closeR));

        updateDoorImages(openValid, closeValid);

        // For a valid range, the number replaces the "no setting" text, becomes the new
        // unlockRange for the onClick distance check, and updateRssiIcon then swaps the text for a
        // signal icon.
        if (openValid) {
            DevicePrefs.setAutoUnlockValue(openR);
            openValueTextView.setText(openR + "");
            unlockRange = openR;
            openValueMonitorTextView.setVisibility(View.VISIBLE);
            updateRssiIcon(true, openR);
        } else {
            openValueMonitorTextView.setVisibility(View.GONE);
            openValueTextView.setText(getString(R.string.no_setting));
            openValueTextView.setVisibility(View.VISIBLE);
            openValueImageView.setVisibility(View.GONE);
        }

        if (closeValid) {
            DevicePrefs.setAutoLockValue(closeR);
            closeValueTextView.setText(closeR + "");
            lockRange = closeR;
            closeValueMonitorTextView.setVisibility(View.VISIBLE);
            updateRssiIcon(false, closeR);
        } else {
            closeValueMonitorTextView.setVisibility(View.GONE);
            closeValueTextView.setText(getString(R.string.no_setting));
            closeValueTextView.setVisibility(View.VISIBLE);
            closeValueImageView.setVisibility(View.GONE);
        }

        // This runs after the valid-range branches, so when a setting is pending the captured
        // deviceRssi overwrites the value DevicePrefs just got from the result. It is also saved
        // under "autoUnlockRange" or "autoLockRange".
        if (openSettingPending) {
            DevicePrefs.setAutoUnlockValue(deviceRssi);
            prefsEditor.putInt("autoUnlockRange", deviceRssi);
            prefsEditor.apply();
        }
        if (closeSettingPending) {
            DevicePrefs.setAutoLockValue(deviceRssi);
            prefsEditor.putInt("autoLockRange", deviceRssi);
            prefsEditor.apply();
        }
        // Both flags are cleared even if neither was set, so a later result that arrives without a
        // new press will not re-save an old RSSI.
        openSettingPending = false;
        closeSettingPending = false;
    }

    /**
     * Picks one of four main images from the two validity flags and sets the three status rows.
     * The overall row turns blue only when both ranges are set; e.g. open valid and close invalid
     * falls to the last branch, giving the set_not image, overall red, open blue and close red.
     */
    public final void updateDoorImages(boolean openValid, boolean closeValid) {
        if (openValid && closeValid) {
            Glide.with(this).load(R.drawable.autodoor_image_set_set).into(mainImageView);
            updateAutoDoorStatus(true);
            updateOpenStatus(true);
            updateCloseStatus(true);
        } else if (!openValid && !closeValid) {
            Glide.with(this).load(R.drawable.autodoor_image_not_not).into(mainImageView);
            updateAutoDoorStatus(false);
            updateOpenStatus(false);
            updateCloseStatus(false);
        } else if (!openValid && closeValid) {
            Glide.with(this).load(R.drawable.autodoor_image_not_set).into(mainImageView);
            updateAutoDoorStatus(false);
            updateOpenStatus(false);
            updateCloseStatus(true);
        } else if (openValid) {
            Glide.with(this).load(R.drawable.autodoor_image_set_not).into(mainImageView);
            updateAutoDoorStatus(false);
            updateOpenStatus(true);
            updateCloseStatus(false);
        }
    }

    /**
     * Maps a range to one of five signal icons by 10-unit steps: 86 and above is state 1, 76..85
     * state 2, 66..75 state 3, 56..65 state 4, and anything lower is state 5. isOpen only chooses
     * which image and text views are updated.
     */
    public final void updateRssiIcon(boolean isOpen, int range){
        RequestBuilder<Drawable> glideRequest;

        if (isOpen) {
            if (range >= 86) {
                glideRequest = Glide.with(this).load(R.drawable.ic_key_connect_state_1);
            } else if (range >= 76) {
                glideRequest = Glide.with(this).load(R.drawable.ic_key_connect_state_2);
            } else {
                // Example: range 70 fails the 86 and 76 checks, passes range >= 66 and loads
                // ic_key_connect_state_3; range 40 fails every test and loads state 5.
                glideRequest = (range >= 66) ?
                        Glide.with(this).load(R.drawable.ic_key_connect_state_3) :
                        (range >= 56) ?
                                Glide.with(this).load(R.drawable.ic_key_connect_state_4) :
                                Glide.with(this).load(R.drawable.ic_key_connect_state_5);
            }
            ((RequestBuilder<?>) glideRequest.fitCenter()).into(openValueImageView);
            // The icon replaces the numeric text, so after this call only the image is visible for
            // that side.
            openValueTextView.setVisibility(View.GONE);
            openValueImageView.setVisibility(View.VISIBLE);
        } else {
            if (range >= 86) {
                glideRequest = Glide.with(this).load(R.drawable.ic_key_connect_state_1);
            } else if (range >= 76) {
                glideRequest = Glide.with(this).load(R.drawable.ic_key_connect_state_2);
            } else {
                glideRequest = (range >= 66) ?
                        Glide.with(this).load(R.drawable.ic_key_connect_state_3) :
                        (range >= 56) ?
                                Glide.with(this).load(R.drawable.ic_key_connect_state_4) :
                                Glide.with(this).load(R.drawable.ic_key_connect_state_5);
            }
            ((RequestBuilder<?>) glideRequest.fitCenter()).into(closeValueImageView);
            closeValueTextView.setVisibility(View.GONE);
            closeValueImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colours the open row blue with the active message when true, and red with the inactive
     * message when false; updateCloseStatus does the same for the close row.
     */
    public final void updateOpenStatus(boolean result) {
        if (result) {
            thirdExclamationImageView.setColorFilter(getColor(R.color.bring_blue));
            thirdExclamationTextView.setText(getString(R.string.if_press_setting_button_auto_door_open_active));
            thirdExclamationTextView.setTextColor(getColor(R.color.bring_blue));
        } else {
            thirdExclamationImageView.setColorFilter(getColor(R.color.alert_red));
            thirdExclamationTextView.setText(getString(R.string.if_press_setting_button_auto_door_open_inactive));
            thirdExclamationTextView.setTextColor(getColor(R.color.alert_red));
        }
    }

    public final void updateCloseStatus(boolean result) {
        if (result) {
            fourthExclamationImageView.setColorFilter(getColor(R.color.bring_blue));
            fourthExclamationTextView.setText(getString(R.string.if_press_setting_button_auto_door_close_active));
            fourthExclamationTextView.setTextColor(getColor(R.color.bring_blue));
        } else {
            fourthExclamationImageView.setColorFilter(getColor(R.color.alert_red));
            fourthExclamationTextView.setText(getString(R.string.if_press_setting_button_auto_door_close_inactive));
            fourthExclamationTextView.setTextColor(getColor(R.color.alert_red));
        }
    }

    /**
     * The red message is put in MARQUEE mode and selected, because a single-line TextView only
     * scrolls a marquee while selected. The blue message is just cut off with an end ellipsis and
     * is deselected.
     */
    public final void updateAutoDoorStatus(boolean result) {
        if (result) {
            secondExclamationImageView.setColorFilter(getColor(R.color.bring_blue));
            secondExclamationTextView.setText(getString(R.string.autodoor_activated));
            secondExclamationTextView.setSingleLine(true);
            secondExclamationTextView.setEllipsize(TextUtils.TruncateAt.END);
            secondExclamationTextView.setSelected(false);
            secondExclamationTextView.setTextColor(getColor(R.color.bring_blue));
        } else {
            secondExclamationImageView.setColorFilter(getColor(R.color.alert_red));
            secondExclamationTextView.setText(getString(R.string.autodoor_inactive_please_set_up));
            secondExclamationTextView.setSingleLine(true);
            secondExclamationTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            secondExclamationTextView.setSelected(true);
            secondExclamationTextView.setTextColor(getColor(R.color.alert_red));
        }
    }

    public androidx.appcompat.app.AlertDialog errorDialog;
    public boolean backgroundLocationWarningShown = false;

    /**
     * The early return means no new dialog is built while errorDialog holds any reference, whether
     * or not that dialog is still on screen. onRequestPermissionsResult uses the same check before
     * building its own warning.
     */
    public final void showErrorPopup(String title, String content) {
        if (errorDialog != null) return;

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View errorView = inflater.inflate(R.layout.popup_error_message, null);
        TextView errorTitleTextView = errorView.findViewById(R.id.popup_error_title_textview);
        TextView errorContentTextView = errorView.findViewById(R.id.popup_error_content_textview);
        errorTitleTextView.setText(title);
        errorContentTextView.setText(content);
        TextView errorConfirmTextView = errorView.findViewById(R.id.popup_error_confirm_textview);
        errorConfirmTextView.setOnClickListener(new AutoDoorClickListener(this, 1));
        androidx.appcompat.app.AlertDialog.Builder bulder = new androidx.appcompat.app.AlertDialog.Builder(this);
        bulder.setView(errorView);
        errorDialog = bulder.create();
        // A transparent window background lets the inflated popup layout draw its own shape
        // instead of the default dialog frame.
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        errorDialog.show();
    }

    public androidx.appcompat.app.AlertDialog failedDialog;

    /**
     * Before showing anything, clears at most one earlier popup: the loading popup if it exists,
     * otherwise a showing error dialog.
     */
    public final void showStatusPopup(boolean single, String message) {
        View singleView;
        if (LoadingPopup.popupWindow != null) {
            runOnUiThread(LoadingPopup::dismiss);
        } else if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (single) {
            singleView = inflater.inflate(R.layout.popup_red_transparent_single, null);
            TextView singleTextView = singleView.findViewById(R.id.topTextView);
            singleTextView.setText(message);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setView(singleView);
            androidx.appcompat.app.AlertDialog alert = builder.create();
            Objects.requireNonNull(alert.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alert.show();
            // new Handler() binds to the calling thread's looper, so the toast-like dialog closes
            // itself 1.5 s later on the thread that showed it.
            new Handler().postDelayed(alert::dismiss, 1500);
            DialogHelper.bindDialogClick(alert, 0, singleView);
        } else {
            // The failure layout is inflated on every call, but a dialog is only built and shown
            // while failedDialog is null; after that, further failure calls show nothing new.
            View failView = inflater.inflate(R.layout.popup_autodoor_failed, null);
            if(failedDialog == null) {
                TextView autodoorFailedConnectTextView = failView.findViewById(R.id.autodoor_failed_connect_textview);
                autodoorFailedConnectTextView.setOnClickListener(new AutoDoorClickListener(this, 2));
                TextView autodoorFailedCancelTextView = failView.findViewById(R.id.autodoor_failed_cancel_textview);
                autodoorFailedCancelTextView.setOnClickListener(new AutoDoorClickListener(this, 3));
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setView(failView);
                failedDialog = builder.create();
                failedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                failedDialog.show();
            }
        }
    }

    // DeviceManager 콜백 구현
    @Override
    public void onDeviceFound(DeviceCommand command) {
        // Types 14, 15 and 16 share one UI task (code 2) and type 17 gets code 3; any other type
        // is ignored. Work is posted to the UI thread because these callbacks may arrive on
        // another thread.
        switch (command.type) {
            case 14:
            case 16:
            case 15:
                runOnUiThread(new AutoDoorTask(this, 2));
                break;
            case 17:
                runOnUiThread(new AutoDoorTask(this, 3));
                break;
        }
    }

    @Override
    public void onDeviceStatus(DeviceCommand command, ApiError error) {

        // Mirrors onDeviceFound with codes 0 and 1, then logs the error whatever the type; error
        // must be non-null because error.code is read unconditionally.
        switch (command.type) {
            case 14:
            case 16:
            case 15:
                runOnUiThread(new AutoDoorTask(this, 0));
                break;
        }

        if(command.type == 17) {
            runOnUiThread(new AutoDoorTask(this, 1));
        }

        DeviceLogManager deviceLogManager = DeviceLogManager.getInstance(getApplicationContext());
        // Maps the error's CommandCodes ordinal to a log event id, mostly tagged with the
        // command's name. Several ordinals share an id: 3 and 4 both log 32, and 5 to 8 and 12 log
        // 31. An ordinal not listed logs nothing.
        switch (CommandCodes.ordinal(error.code)) {
            case 1:
                deviceLogManager.logEvent(29, CommandCodes.nameOf(command.type));
                break;
            case 2:
                deviceLogManager.logEvent(30, CommandCodes.nameOf(command.type));
                break;
            case 3:
                deviceLogManager.logEvent(32, CommandCodes.nameOf(command.type));
                break;
            case 4:
                deviceLogManager.logEvent(32, CommandCodes.nameOf(command.type));
                break;
            case 5:
                deviceLogManager.logEvent(31, CommandCodes.nameOf(command.type));
                break;
            case 6:
                deviceLogManager.logEvent(31, CommandCodes.nameOf(command.type));
                break;
            case 7:
                deviceLogManager.logEvent(31, CommandCodes.nameOf(command.type));
                break;
            case 8:
                deviceLogManager.logEvent(31, CommandCodes.nameOf(command.type));
                break;
            case 9:
                deviceLogManager.logEvent(33, CommandCodes.nameOf(command.type));
                break;
            // The only case that logs an event without the command name.
            case 10:
                deviceLogManager.logEvent(11);
                break;
            case 11:
                deviceLogManager.logEvent(34, CommandCodes.nameOf(command.type));
                break;
            case 12:
                deviceLogManager.logEvent(31, CommandCodes.nameOf(command.type));
                break;
            case 13:
                deviceLogManager.logEvent(36, CommandCodes.nameOf(command.type));
                break;
            // Ordinals 14 to 16 also pass error.extra to the log.
            case 14:
                deviceLogManager.logEvent(35, error.extra, CommandCodes.nameOf(command.type));
                break;
            case 15:
                deviceLogManager.logEvent(10, error.extra, CommandCodes.nameOf(command.type));
                break;
            case 16:
                deviceLogManager.logEvent(36, error.extra, CommandCodes.nameOf(command.type));
                break;
        }

    }

    @Override
    public void onPacketReceived(DeviceConnection connection) {
        // Each received packet refreshes the connection view through a ConnectionUpdateTask on the
        // UI thread.
        runOnUiThread(new ConnectionUpdateTask(this, connection));
    }

    @Override
    public void onPacketSent(DeviceConnection connection) {
        runOnUiThread(new AutoDoorTask(this, 8));
    }

    @Override
    public void onByteReceived(byte b) {
    }

    /**
     * Registered in onResume and unregistered in onPause, so these local broadcasts are handled
     * only while the screen is in the foreground. LocalBroadcastManager delivers on the main
     * thread, so runOnUiThread here runs its action at once.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String randomString = "";
            // An intent with no action makes requireNonNull throw here.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "autoDoorOn":
                case "autoDoorOff":
                case "autoDoorOpenSetting":
                case "autoDoorCloseSetting":
                    randomString = intent.getStringExtra("randomString");
                    break;
                // This broadcast only closes the loading popup; the result values reach the screen
                // through onAutoDoorResult.
                case "autoDoorResult":

                    runOnUiThread(LoadingPopup::dismiss);
                    break;
                // A missing extra gives 0, which onClick treats as "no RSSI yet" and uses to block
                // both setting buttons.
                case "currentDeviceRssi":
                    deviceRssi = intent.getIntExtra("drssi", 0);
                    deviceRssiMonitorTextView.setText("RSSI[DEVICE]: " + deviceRssi);
                    break;
                case "commandResult":
                    runOnUiThread(LoadingPopup::dismiss);
                    String r = intent.getStringExtra("commandResult");
                    break;
                // Shows the 1.5 s self-closing popup, which also closes any loading popup or
                // showing error dialog first.
                case "timeout":
                    showStatusPopup(true, getString(R.string.time_out));

                    break;
                // The loading popup is closed before the error popup, which is skipped if
                // errorDialog is already set.
                case "error":

                    runOnUiThread(LoadingPopup::dismiss);
                    String errorTitle = intent.getStringExtra("errorTitle");
                    String errorContent = intent.getStringExtra("errorContent");
                    showErrorPopup(errorTitle, errorContent);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Removes the listener registered in onResume, so DeviceManager stops calling into this
        // finished activity.
        DeviceManager deviceManager = DeviceManager.getInstance();
        if (deviceManager.listeners.contains(this)) {
            deviceManager.listeners.remove(this);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_door);

        // accessToken is read by the interceptor on every request, so it must be set before any
        // API call.
        accessToken = getIntent().getStringExtra("accessToken");
        String deviceId = getIntent().getStringExtra("deviceId");
        String deviceSerial = getIntent().getStringExtra("deviceSerial");

        // Same preferences file that prefsEditor writes "autoDoor" and the range keys into.
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor = preferences.edit();

        // OkHttpClient 생성 및 AccessToken 헤더 추가
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // 모든 요청의 헤더에 AccessToken 추가
        // Every request gets the x-access-token header. Its value is read from accessToken
        // each time a request is made.
        Interceptor interceptor = chain -> chain.proceed(chain.request().newBuilder().addHeader("x-access-token", accessToken).build());
        clientBuilder.addInterceptor(interceptor);

        // Retrofit 빌더 생성
        Retrofit.Builder builder = new Retrofit.Builder();
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        builder.addConverterFactory(converterFactory);
        // The base URL passes through ApiClients.url before Retrofit uses it; the client built
        // above carries the token interceptor.
        builder.baseUrl(ApiClients.url("https://devapi.example/api/v1/"));
        builder.client(clientBuilder.build());

        // Retrofit 빌드
        Retrofit retrofit = builder.build();

        // DeviceApiService 생성
        apiService = retrofit.create(DeviceApiService.class);

        // UI 요소 초기화
        findViewById(R.id.backArrow).setOnClickListener(this);
        // Both setting buttons route to onClick, where their distance checks and pending flags
        // live.
        findViewById(R.id.openSettingButton).setOnClickListener(this);
        findViewById(R.id.closeSettingButton).setOnClickListener(this);
        mainImageView = findViewById(R.id.autodoor_main_imageview);
        secondExclamationImageView = findViewById(R.id.second_exclamation_imageview);
        secondExclamationTextView = findViewById(R.id.second_exclamation_textview);
        thirdExclamationImageView = findViewById(R.id.third_exclamation_imageview);
        thirdExclamationTextView = findViewById(R.id.third_exclamation_textview);
        fourthExclamationImageView = findViewById(R.id.fourth_exclamation_imageview);
        fourthExclamationTextView = findViewById(R.id.fourth_exclamation_textview);
        openValueMonitorTextView = findViewById(R.id.autodoor_open_value_monitor_textview);
        openValueImageView = findViewById(R.id.autodoor_open_value_imageview);
        closeValueMonitorTextView = findViewById(R.id.autodoor_close_value_monitor_textview);
        closeValueImageView = findViewById(R.id.autodoor_close_value_imageview);
        deviceRssiMonitorTextView = findViewById(R.id.autodoor_device_rssi_monitor_textview);
        mainConstraintLayout = findViewById(R.id.autodoor_main_constraintlayout);
        openValueTextView = findViewById(R.id.autodoor_open_value_textview);
        closeValueTextView = findViewById(R.id.autodoor_close_value_textview);

        // The switch uses a click listener, and onClick reads isChecked to choose which command to
        // send.
        autoDoorSwitch = findViewById(R.id.autoDoorSwitch);
        autoDoorSwitch.setOnClickListener(this);

        // 연결된 기기의 자동문 설정 표시
        if (BleManager.getInstance().bleDevice != null && BleManager.getInstance().bleDevice.autoDoorResult != null) {
            // onCreate already runs on the UI thread, so this ConnectionUpdateTask runs at once,
            // and the cached result then fills the screen before any new notification arrives.
            runOnUiThread(new ConnectionUpdateTask(this, BleManager.getInstance().bleDevice));
            onAutoDoorResult(BleManager.getInstance().bleDevice.autoDoorResult);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeSettingButton:
                // Rejects a close setting when an open range is set and the current RSSI is not
                // more than 5 above... at most 5 above it; e.g. unlockRange 70 and deviceRssi 74
                // gives 74 <= 75, so the retry popup is shown and nothing is sent.
                if (unlockRange > 0 && unlockRange < 0xff
                        && deviceRssi <= unlockRange + 5) {
                    showStatusPopup(true, getString(R.string.please_retry_farther_than_auto_unlock));
                    return;
                }
                // Without an RSSI reading (0) the press does nothing, with no popup.
                if (BleManager.getInstance() == null || deviceRssi == 0) return;

                // The pending flag is what makes the next onAutoDoorResult save deviceRssi as the
                // lock value. Disabling both buttons stops a second setting from starting while
                // this one is pending.
                closeSettingPending = true;
                findViewById(R.id.closeSettingButton).setEnabled(false);
                findViewById(R.id.openSettingButton).setEnabled(false);

                // Two delayed main-thread tasks follow the press: code 6 after 1 s, and code 7
                // after 3 s, with the loading popup shown in between.
                new Handler(Looper.getMainLooper()).postDelayed(new AutoDoorTask(this, 6), 1000);

                LoadingPopup.show(getApplicationContext(),null, getWindow().getDecorView().getRootView());
                new Handler(Looper.getMainLooper()).postDelayed(new AutoDoorTask(this, 7), 3000);
                break;
            case R.id.openSettingButton:
                // Mirror of the close check: with lockRange 60, a deviceRssi of 57 meets 57 >= 55
                // and is rejected, while 54 is allowed.
                if (lockRange > 0 && lockRange < 0xff
                        && deviceRssi >= lockRange - 5) {
                    showStatusPopup(true, getString(R.string.please_retry_closer_than_auto_lock));
                    return;
                }
                if (BleManager.getInstance() == null || deviceRssi == 0) return;

                openSettingPending = true;
                findViewById(R.id.closeSettingButton).setEnabled(false);
                findViewById(R.id.openSettingButton).setEnabled(false);

                new Handler(Looper.getMainLooper()).postDelayed(new AutoDoorTask(this, 4), 1000);

                // Unlike the close path, this path closes any existing loading popup before
                // showing a new one.
                LoadingPopup.dismiss();
                LoadingPopup.show(getApplicationContext(),null, getWindow().getDecorView().getRootView());
                new Handler(Looper.getMainLooper()).postDelayed(new AutoDoorTask(this, 5), 3000);
                break;
            // A checked switch sends DisableSecureRequest with payload 68 and logs event 19; an
            // unchecked one sends EnableSecureRequest with payload 65 and logs event 18. Both use
            // type 14, target the stored device serial and show the loading popup first.
            case R.id.autoDoorSwitch:
                if (autoDoorSwitch.isChecked()) {
                    LoadingPopup.show(getApplicationContext(), null, getWindow().getDecorView().getRootView());
                    DeviceLogManager.getInstance(getApplicationContext()).logEvent(19);
                    DeviceManager deviceManager = DeviceManager.getInstance();
                    DeviceCommand command = new DisableSecureRequest(deviceManager, 14);
                    command.target = DevicePrefs.getDeviceSerial();
                    command.payload = new byte[]{68};
                    // If BleManager is not initialized, DeviceManager is initialized first when it
                    // has a context. The command is enqueued either way.
                    if (!BleManager.initialized) {
                        Context context = deviceManager.context;
                        if (context != null) {
                            deviceManager.init(context);
                        }
                    }
                    BleManager.getInstance().enqueueTask(command);
                } else {
                    LoadingPopup.show(getApplicationContext(), null, getWindow().getDecorView().getRootView());
                    DeviceLogManager.getInstance(getApplicationContext()).logEvent(18);
                    DeviceManager deviceManager = DeviceManager.getInstance();
                    DeviceCommand command = new EnableSecureRequest(deviceManager, 14);
                    command.target = DevicePrefs.getDeviceSerial();
                    command.payload = new byte[]{65};
                    if (!BleManager.initialized) {
                        Context context = deviceManager.context;
                        if (context != null) {
                            deviceManager.init(context);
                        }
                    }
                    BleManager.getInstance().enqueueTask(command);
                }
                break;
            case R.id.backArrow:
                finish();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);

        if (requestCode == REQUEST_BACKGROUND_LOCATION) {
            for (int i = 0; i < permission.length; i++) {
                if (permission[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so a value >= 0 means
                    // granted and returns without any dialog.
                    boolean allowed = grantResult[i] >= 0;
                    if(allowed) {
                        return;
                    } else {
                        // The denial warning is shown at most once per activity instance, and not
                        // at all while errorDialog is set.
                        if(backgroundLocationWarningShown) return;
                    }
                    if(errorDialog != null) {
                        return;
                    }
                    // Setting the flag before building the dialog also stops onResume from asking
                    // for the permission again.
                    backgroundLocationWarningShown = true;
                    LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                    View errorView = inflater.inflate(R.layout.popup_error_message, null);
                    TextView errorTitleTextView = errorView.findViewById(R.id.popup_error_title_textview);
                    TextView errorContentTextView = errorView.findViewById(R.id.popup_error_content_textview);
                    errorTitleTextView.setText("경고");
                    errorContentTextView.setText(getString(R.string.background_location_denied));
                    TextView errorConfirmTextView = errorView.findViewById(R.id.popup_error_confirm_textview);
                    errorConfirmTextView.setOnClickListener(new AutoDoorClickListener(this, 0));
                    androidx.appcompat.app.AlertDialog.Builder bulder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    bulder.setView(errorView);
                    errorDialog = bulder.create();
                    errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    errorDialog.show();

                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Each resume registers the device listener and the broadcast receiver, then asks the device
     * for a notification with a type-17 NotifyRequest, so the screen refreshes whenever it returns
     * to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 리시버 등록
        DeviceManager.getInstance().registerListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("autoDoorOn");
        filter.addAction("autoDoorOff");
        filter.addAction("currentRssi");
        filter.addAction("currentDeviceRssi");

        filter.addAction("autoDoorOpenSetting");
        filter.addAction("autoDoorCloseSetting");

        filter.addAction("autoDoorResult");
        filter.addAction("commandResult");
        filter.addAction("error");

        filter.addAction("timeout");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, filter);

        DeviceManager deviceManager = DeviceManager.getInstance();
        NotifyRequest notifyRequest = new NotifyRequest(deviceManager, 17);
        // Same lazy BLE initialization as in onClick: it happens only when DeviceManager already
        // has a context.
        if (!BleManager.initialized) {
            Context context = deviceManager.context;
            if (context != null) {
                deviceManager.init(context);
            }
        }
        BleManager.getInstance().enqueueTask(notifyRequest);

        // Background location exists from Android 10 (API 29, Q) on. If it is granted, the flag is
        // set so neither the request nor the denial warning appears. Otherwise it is requested
        // once through EasyPermissions with REQUEST_BACKGROUND_LOCATION.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) backgroundLocationWarningShown = true;
            else if (!backgroundLocationWarningShown) {
                if(checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) pub.devrel.easypermissions.EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.background_location_rationale),
                        REQUEST_BACKGROUND_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, while the DeviceManager listener stays
        // registered until onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }

}
