/*
 * Shows a location permission dialog on start. Confirming it asks for a set of runtime permissions
 * that grows with the Android version, through EasyPermissions. If a denied permission can no
 * longer show a rationale, the user is offered the app settings screen. The submit button works
 * whatever the permission outcome: it stores a first-launch flag and opens MainActivity, passing
 * on the userId and accessToken this screen was started with.
 */
package com.solrolio.bringnt.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrolio.bringnt.R;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;
import security.BaseActivity;

public class PermissionAccess extends BaseActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener{

    public static final int TAB_DEF_POSITION = 0;
    /**
     * Sent with the permission request and checked again in onPermissionsGranted to recognise this
     * screen's request.
     */
    public int permissionRequestCode = 2002;

    public String userId, accessToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_access);

        TextView ok_button = findViewById(R.id.perm_submit_btn);

        // accessToken is read only when a userId extra is present; otherwise both stay null.
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
            accessToken = getIntent().getStringExtra("accessToken");
        }

        ok_button.setOnClickListener(this);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.location_permission_alert_title))
                .setMessage(getString(R.string.location_permission_alert_content))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] perms;

                        // API 33 and up adds the notification permission. API 31 and up adds the
                        // Bluetooth scan and connect permissions. Older versions ask only for fine
                        // location and contacts.
                        if (Build.VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                            perms = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS};
                        } else if (Build.VERSION.SDK_INT >= VERSION_CODES.S) {
                            perms = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS};
                        } else {
                            perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS};
                        }

                        // The request is made only if at least one permission is missing; if all
                        // are granted, confirming does nothing more.
                        if (!EasyPermissions.hasPermissions(PermissionAccess.this, perms)) {
                            EasyPermissions.requestPermissions(PermissionAccess.this, getString(R.string.contact_and_location_rationale), permissionRequestCode, perms);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions reads the grant results and calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == permissionRequestCode) {
            boolean loctaionPerm = perms.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        PermissionHelper<? extends Activity> helper = PermissionHelper.newInstance(this);
        // A permission without a rationale to show was denied for good
        boolean isPermPermanentlyDenied = false;
        for (String denyPerm : perms) {
            // After a request, a false result from shouldShowRequestPermissionRationale means the
            // system will not show the prompt again; the loop stops at the first such permission.
            if (!helper.shouldShowRequestPermissionRationale(denyPerm)) {
                isPermPermanentlyDenied = true;
                break;
            }
        }
        if (isPermPermanentlyDenied) {
            // Send the user to the app settings screen
            String rationale = TextUtils.isEmpty(null) ? getString(R.string.rationale_ask_again) : null;
            String title = TextUtils.isEmpty(null) ? getString(R.string.title_settings_dialog) : null;
            String positiveText = TextUtils.isEmpty(null) ? getString(android.R.string.ok) : null;
            String negativeText = TextUtils.isEmpty(null) ? getString(android.R.string.cancel) : null;
            // The settings dialog is started for a result with request code 16061.
            // onActivityResult only passes that result on to super.
            new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title)
                    .setPositiveButton(positiveText).setNegativeButton(negativeText)
                    .setRequestCode(16061).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==  R.id.perm_submit_btn) {
            // Mode 0 is MODE_PRIVATE. commit writes the flag synchronously before the next screen
            // starts.
            SharedPreferences.Editor sp = getSharedPreferences("BringANDT", 0).edit();
            sp.putBoolean("ISFIRSTLAUNCH", true);
            sp.commit();

            Intent main = new Intent(this, MainActivity.class);
            main.putExtra("auth", "bringnt");
            // userId and accessToken are passed on only when this screen received them.
            if (userId != null) {
                main.putExtra("userId", userId);
                main.putExtra("accessToken", accessToken);
            }

            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(main);
            // Finishing removes this screen, so going back from MainActivity does not return here.
            finish();
        }
    }
}
