package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.net.Uri;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActionCallback implements Callback<ResponseBody> {

    public final PaymentManagement management;

    public PaymentActionCallback(PaymentManagement management) {
        this.management = management;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body. A body that is not valid JSON ends in the catch
                // with only a stack trace.
                JSONObject responseJson = new JSONObject(response.body().string());

                if (responseJson.optBoolean("success")) {
                    String actionUrl = responseJson.optString("actionUrl");
                    // Any other actionUrl, including one missing from the JSON, is ignored without
                    // a message.
                    if (actionUrl.startsWith("hanapush://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(actionUrl));
                        management.startActivity(intent);
                    }
                } else {
                    Utils.showFloatMessage(management, management.getString(R.string.error),
                            responseJson.optString("message"), true);
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Transport failures, like non-2xx statuses above, give the user no feedback.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
