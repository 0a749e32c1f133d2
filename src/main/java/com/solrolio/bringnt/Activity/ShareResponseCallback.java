/*
 * Retrofit callback for a share lookup started from ShareMainActivity. On HTTP 200 with a body, it
 * parses the JSON: a true success shows the share dialog with the returned userName, and otherwise
 * it starts sharing with an unregistered user, both using the activity's phoneNumber. Parse or
 * read errors post ActionRunnable.ACTION_6, which closes the loading popup, and a network failure
 * posts DeferredTask.TASK_7.
 */
package com.solrolio.bringnt.Activity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareResponseCallback implements Callback<ResponseBody> {
    public final ShareMainActivity activity;

    public ShareResponseCallback(ShareMainActivity shareMainActivity) {
        this.activity = shareMainActivity;
    }

    public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
        // Non-200 codes and a null body skip parsing, so only the InitTask.TASK_7 post runs for
        // them.
        if (apiResponse.code() == 200 && apiResponse.body() != null) {
            try {
                // string() reads the whole body and can throw IOException. A missing success or
                // userName key throws JSONException, and both land in the catch below.
                JSONObject jSONObject = new JSONObject(apiResponse.body().string());
                if (jSONObject.getBoolean("success")) {
                    ShareMainActivity.showShareDialog(this.activity, this.activity.phoneNumber, jSONObject.getString("userName"));
                } else {
                    ShareMainActivity.shareWithUnregisteredUser(this.activity, this.activity.phoneNumber);
                }
            } catch (JSONException | IOException e2) {
                this.activity.runOnUiThread(ActionRunnable.ACTION_6);
                e2.printStackTrace();
            }
        }
        // This post runs after the success, unregistered and error branches alike, so it is queued
        // even after ACTION_6.
        this.activity.runOnUiThread(InitTask.TASK_7);
    }

    public void onFailure(Call<ResponseBody> apiCall, Throwable th) {
        this.activity.runOnUiThread(DeferredTask.TASK_7);
    }
}
