/*
 * Retrofit callback for registering a share code from ShareMainActivity. A 200 reply whose JSON
 * success is true clears the phone field, shows the share_05/share_06 message and reloads the car
 * list. A false success shows the server's message under the digital key title. Afterwards a
 * runnable is posted on the UI thread to end the request, and the runnable chosen depends on
 * whether a response or a failure arrived.
 */
package com.solrolio.bringnt.Activity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.solrolio.bringnt.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response to registering a share code. shareCode is inserted into the success
 * message.
 */
public class ShareKeyCallback implements Callback<ResponseBody> {

    public final ShareMainActivity activity;
    public final String shareCode;

    public ShareKeyCallback(ShareMainActivity activity, String text) {
        this.activity = activity;
        shareCode = text;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Only a 200 response with a body is parsed. Any other status leaves the input and the car
        // list untouched.
        if (response.code() == 200) {
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    // body.string() consumes the body, so it is parsed once into theObj.
                    JSONObject theObj = new JSONObject(body.string());
                    // getBoolean and getString throw if the key is absent, which lands in the
                    // catch with no message shown.
                    if (theObj.getBoolean("success")) {
                        this.activity.phoneEditText.setText("");
                        // share_06 is formatted with shareCode as its argument, so a code of 1234
                        // appears as 1234 wherever that string's placeholder sits.
                        this.activity.showResultMessage(this.activity.getString(R.string.share_05), this.activity.getString(R.string.share_06, this.shareCode));
                        this.activity.loadCarInfo();
                    } else {
                        // The failure text is shown exactly as the server sent it; only the title
                        // comes from local resources.
                        String message = theObj.getString("message");
                        String title = activity.getString(R.string.share_digital_key);
                        int value = ShareMainActivity.DEFAULT_MODE;
                        this.activity.showResultMessage(title, message);
                    }
                } catch (IOException | JSONException e) {
                    // Parse errors are only logged; the ACTION_7 post below still runs.
                    e.printStackTrace();
                }
            }
        }
        // Posted after every response, including non-200 responses and parse failures.
        this.activity.runOnUiThread(ActionRunnable.ACTION_7);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A transport failure posts a different runnable from the response path.
        this.activity.runOnUiThread(IndexedDispatchRunnable.task5);
    }
}
