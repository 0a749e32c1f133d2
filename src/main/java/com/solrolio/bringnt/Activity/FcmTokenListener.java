/*
 * Receives the result of fetching the messaging registration token and uploads it to the server as
 * the customer's firebaseToken field. On success it wraps the token in a single-entry map, reads
 * the stored access token from SessionPrefs and sends an asynchronous putCustomer request. The
 * response to that request is only logged, and no state changes either way. A failed token fetch
 * stops before any request is made.
 */
package com.solrolio.bringnt.Activity;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClients;
import app.api.MainApiService;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.utils.SessionPrefs;

public class FcmTokenListener implements OnCompleteListener<String> {

    /**
     * Context used only to read the stored access token.
     */
    public final Context context;



    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("MainActivity_uploadFbMessageToken", "Fetching FCM registration token failed",
                    task.getException());
            return;
        }
        HashMap map = MapUtils.createSingleEntryMap("firebaseToken", task.getResult());
        String token = SessionPrefs.getAccessToken(context);
        // getClient_long supplies the Retrofit client, and the access token is passed as the first
        // argument of putCustomer alongside the map.
        Call<ResponseBody> call = ApiClients.getClient_long().create(MainApiService.class)
                .putCustomer(token, map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.w("MainActivity_uploadFbMessageToken", "Fb message token uploaded -> response");
                try {
                    // A null body ends the callback without logging whether the server reported
                    // success.
                    if (response.body() == null) {
                        return;
                    }
                    String responseStr = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // The server's success flag only chooses which log message is written.
                    Log.w("MainActivity_uploadFbMessageToken", jsonObject.optBoolean("success") ? "Fb message token uploaded -> response success" : "Fb message token uploaded -> response fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.w("MainActivity_uploadFbMessageToken", "Fb message token uploaded -> fail");
            }
        });
    }
    public FcmTokenListener(MainActivity activity, Context context) {
        this.context = context;
    }
}
