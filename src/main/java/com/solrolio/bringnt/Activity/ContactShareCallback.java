/*
 * Handles the server's answer to a lookup made before a contact is shared. On a 200 reply with a
 * body, it reads the JSON "success" flag. When the flag is true it continues with
 * ContactListActivity.shareContact and the returned userName. When it is false it calls
 * finishWithUnregisteredUser.
 */
package com.solrolio.bringnt.Activity;

import app.contact.ContactItem;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactShareCallback implements retrofit2.Callback<okhttp3.ResponseBody> {

    public final ContactListActivity activity;
    public final ContactItem contact;

    public ContactShareCallback(ContactListActivity activity, ContactItem contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> apiCall, retrofit2.Response<okhttp3.ResponseBody> response) {
        // ACTION_1 is posted to the UI thread first, on every response, whatever the status code.
        activity.runOnUiThread(ActionRunnable.ACTION_1);
        // A non-200 code or an empty body ends here, with nothing done beyond ACTION_1.
        if (response.code() == 200) {
            if (response.body() != null) {
                try {
                    String s = response.body().string();
                    JSONObject jsonObject = new JSONObject(s);
                    // getBoolean and getString throw JSONException when the key is missing. That
                    // lands in the catch below, just like an unreadable body.
                    if (jsonObject.getBoolean("success")) {
                        String userName = jsonObject.getString("userName");
                        ContactListActivity.shareContact(activity, contact, userName);
                    } else {
                        ContactListActivity.finishWithUnregisteredUser(activity, contact);
                    }
                } catch (JSONException | IOException jsonException) {
                    // If reading or parsing fails, InitTask.TASK_1 is posted to the UI thread and
                    // the stack trace is printed.
                    activity.runOnUiThread(InitTask.TASK_1);
                    jsonException.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> apiCall, Throwable t) {
        // A transport failure posts DeferredTask.TASK_1 instead of the ACTION_1 used on a
        // response.
        activity.runOnUiThread(DeferredTask.TASK_1);
    }
}
