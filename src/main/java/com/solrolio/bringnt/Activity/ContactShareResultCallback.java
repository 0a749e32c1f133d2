/*
 * Turns the server's reply to a share request into the activity's result and closes the activity.
 * Both outcomes return RESULT_OK. The caller tells them apart by the "shareSuccess" extra, and
 * only a success carries the userName given at construction. The activity stays open on a non-200
 * code, an empty body or unreadable JSON.
 */
package com.solrolio.bringnt.Activity;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactShareResultCallback implements retrofit2.Callback<okhttp3.ResponseBody> {

    public final ContactListActivity activity;
    public final String userName;

    public ContactShareResultCallback(ContactListActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> apiCall, retrofit2.Response<okhttp3.ResponseBody> response) {
        // ACTION_2 runs on the UI thread for every response before the status code is checked.
        activity.runOnUiThread(ActionRunnable.ACTION_2);
        if (response.code() == 200) {
            if (response.body() != null) {
                try {
                    String s = response.body().string();
                    JSONObject jsonObject = new JSONObject(s);
                    Intent result = new Intent();

                    // On success the extras are shareSuccess=true plus shareUserName. On failure
                    // they are shareSuccess=false, reason="already" and the server's message.
                    if (jsonObject.getBoolean("success")) {
                        result.putExtra("shareSuccess", true);
                        result.putExtra("shareUserName", userName);
                        activity.setResult(Activity.RESULT_OK, result);
                        activity.finish();
                    } else {
                        // A missing "message" key throws JSONException, so the failure result is
                        // never set and the activity is not finished.
                        String message = jsonObject.getString("message");
                        result.putExtra("shareSuccess", false);
                        result.putExtra("reason", "already");
                        result.putExtra("message", message);
                        activity.setResult(Activity.RESULT_OK, result);
                        activity.finish();
                    }
                } catch (IOException | JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> apiCall, Throwable t) {
        // Network failures post IndexedDispatchRunnable.task1 rather than finishing the activity.
        activity.runOnUiThread(IndexedDispatchRunnable.task1);
    }
}
