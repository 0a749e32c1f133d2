/*
 * Retrofit callback for a share release made from ShareMainActivity. Only a 200 reply with a body
 * is parsed. When success is true, share_07 formatted with userName is shown under the share_08
 * title and loadCarInfo refreshes the list; a false success shows nothing. Either way, a task is
 * then posted to the UI thread.
 */
package com.solrolio.bringnt.Activity;

import com.solrolio.bringnt.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On a successful share, shows a message naming userName and reloads the car info.
 */
public class ShareReleaseCallback implements retrofit2.Callback<okhttp3.ResponseBody> {

    public final ShareMainActivity activity;
    public final String userName;

    public ShareReleaseCallback(ShareMainActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> apiCall, retrofit2.Response<okhttp3.ResponseBody> response) {
        if (response.code() == 200 && response.body() != null) {
            try {
                // string() reads the body once; the text is parsed from s and the body is not
                // touched again.
                String s = response.body().string();
                JSONObject json = new JSONObject(s);
                // getBoolean throws JSONException when success is absent, and the catch only logs
                // it, so no message appears.
                if (json.getBoolean("success")) {
                    String resultMessage = activity.getString(R.string.share_07, userName);
                    activity.showResultMessage(activity.getString(R.string.share_08), resultMessage);
                    activity.loadCarInfo();
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs for every response, including non-200 statuses and unparsable bodies. onFailure
        // runs a different task.
        activity.runOnUiThread(DeferredTask.TASK_8);
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> apiCall, Throwable t) {
        activity.runOnUiThread(InitTask.TASK_8);
    }
}
