/*
 * Serves as the click listener for three dialog buttons. The constructor that is called sets kind,
 * and onClick casts target and item back to the matching types. Kind 0 dismisses the dialog and
 * starts Bluetooth registration for the chosen device 500 ms later on the main looper. Kind 1
 * shows a loading popup and asks DeviceManager to connect to the device. Kind 2 sends the chosen
 * contact's phone number to the checkShareUser endpoint.
 */
package com.solrolio.bringnt.Activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;

import app.ble.DeviceConnection;
import app.contact.ContactItem;
import app.prefs.DeviceManager;
import app.utils.LoadingPopup;

public final class DialogButtonClickListener implements View.OnClickListener {
    // 0: register key, 1: connect key, 2: check share user
    public final int kind;
    /**
     * target is held as Object because its activity type depends on kind, so the casts in onClick
     * rely on the constructor that set kind.
     */
    public final Object target;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final Object item;

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final RegisterKeyActivity registerKeyActivity = (RegisterKeyActivity) target;
                final androidx.appcompat.app.AlertDialog dialog = this.dialog;
                final DeviceConnection deviceConnection = (DeviceConnection) this.item;
                registerKeyActivity.runOnUiThread(new DispatchRunnable2(registerKeyActivity));
                dialog.dismiss();
                // The Bluetooth step runs 500 ms later on the main thread, after this click
                // handler has returned.
                new Handler(Looper.getMainLooper()).postDelayed(new RegisterKeyBluetoothRunnable(registerKeyActivity, deviceConnection), 500L);
                return;
            }
            case 1: {
                final RegisterKeyActivity registerKeyActivity2 = (RegisterKeyActivity) target;
                final DeviceConnection deviceConnection2 = (DeviceConnection) this.item;
                final androidx.appcompat.app.AlertDialog dialog2 = this.dialog;
                LoadingPopup.show(registerKeyActivity2, "", registerKeyActivity2.getWindow().getDecorView().getRootView());
                // The loading popup stays up while connecting; RegisterKeyConnectCallback receives the
                // connection result.
                DeviceManager.getInstance().connect(deviceConnection2.device, new RegisterKeyConnectCallback(registerKeyActivity2));
                dialog2.dismiss();
                return;
            }
            default: {
                final ContactListActivity contactListActivity = (ContactListActivity) target;
                final androidx.appcompat.app.AlertDialog dialog3 = this.dialog;
                final ContactItem contactItem = (ContactItem) this.item;
                final int no_VALUE = ContactListActivity.NO_VALUE;
                dialog3.dismiss();
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("shareUserPhone", contactItem.getContactOnlyNumber());
                // The loading popup gets the application context, with the activity's root view as
                // its anchor.
                LoadingPopup.show(contactListActivity.getApplicationContext(), "", contactListActivity.getWindow().getDecorView().getRootView());
                // ContactShareCallback is given the contact so that it can act on the server's
                // reply for that entry.
                contactListActivity.apiService.checkShareUser(hashMap).enqueue(new ContactShareCallback(contactListActivity, contactItem));
                return;
            }
        }
    }

    public DialogButtonClickListener(final ContactListActivity target, final androidx.appcompat.app.AlertDialog dialog, final ContactItem item) {
        this.kind = 2;
        this.target = target;
        this.dialog = dialog;
        this.item = item;
    }

    /**
     * The two RegisterKeyActivity constructors differ only in argument order: dialog before item
     * gives kind 0, and item before dialog gives kind 1.
     */
    public DialogButtonClickListener(final RegisterKeyActivity target, final androidx.appcompat.app.AlertDialog dialog, final DeviceConnection item) {
        this.kind = 0;
        this.target = target;
        this.dialog = dialog;
        this.item = item;
    }

    public DialogButtonClickListener(final RegisterKeyActivity target, final DeviceConnection item, final androidx.appcompat.app.AlertDialog dialog) {
        this.kind = 1;
        this.target = target;
        this.item = item;
        this.dialog = dialog;
    }
}
