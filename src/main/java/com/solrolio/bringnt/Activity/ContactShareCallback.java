package com.solrolio.bringnt.Activity;

import app.contact.ContactInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactShareCallback implements fc.d_2<ua.i0_2> {

    public final ContactListActivity activity;
    public final ContactInfo contact;

    public ContactShareCallback(ContactListActivity activity, ContactInfo contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onResponse(fc.b_2<ua.i0_2> apiCall, fc.y_2<ua.i0_2> response) {
        // Runs before the status check, so it happens for every response.
        activity.runOnUiThread(ActionRunnable.ACTION_1);
        // A non-200 status or an empty body ends here with no further action.
        if (response.a.s == 200) {
            if (response.b != null) {
                try {
                    String s = response.b.l();
                    JSONObject jsonObject = new JSONObject(s);
                    // When success is true, the contact is shared with the returned userName. When
                    // it is false, the contact is handled as an unregistered user.
                    if (jsonObject.getBoolean("success")) {
                        String userName = jsonObject.getString("userName");
                        ContactListActivity.shareContact(activity, contact, userName);
                    } else {
                        ContactListActivity.finishWithUnregisteredUser(activity, contact);
                    }
                } catch (JSONException | IOException jsonException) {
                    activity.runOnUiThread(InitTask.TASK_1);
                    jsonException.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(fc.b_2<ua.i0_2> apiCall, Throwable t) {
        activity.runOnUiThread(DeferredTask.TASK_1);
    }
}
