/*
 * Handles the Retrofit reply to a sign-out request for ProfileActivity. The loading popup is
 * dismissed first. The JSON body then decides between the success dialog, which carries the
 * server's message, and the failure dialog. A network failure only dismisses the loading popup.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;
import app.utils.LoadingPopup;

import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SignOutCallback implements Callback<ResponseBody> {

    public final ProfileActivity activity;


    public SignOutCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        LoadingPopup.dismiss();
        try {
            // Parsing server response here...
            ResponseBody body = response.body();
            // A missing body is treated as a failed sign-out.
            if (body == null) {
                ProfileActivity.showSignOutFailedDialog(activity, null);
                return;
            }
            // string() reads the whole body once; optBoolean gives false when success is absent,
            // so such replies also take the failure path.
            JSONObject theObj = new JSONObject(body.string());
            if (theObj.optBoolean("success")) {
                Gson gson = new Gson();

                // Gson parses the same JSON again into SignOutAuthVerifyModel to get its message.
                ProfileActivity.SignOutAuthVerifyModel theModel = gson.fromJson(String.valueOf(theObj), ProfileActivity.SignOutAuthVerifyModel.class);
                Log.d("MainService", "onResponse: " + theModel.getMessage());
                ProfileActivity.showSignOutSuccessDialog(activity, theModel.getMessage());


            } else {
                int code = theObj.optInt("code");
                ProfileActivity.showSignOutFailedDialog(activity, null);

            }

        } catch (JSONException | IOException e) {
            // Unparseable bodies or read errors are only printed, so no dialog is shown in that
            // case.
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

        LoadingPopup.dismiss();


    }
}
