/*
 * Receives the result of a web-based identity check from JavaScript running in a WebView, renames
 * its fields to the app's own keys, adds device and app version details and hands the map to a
 * PassCallback. Parse failures go to onReceiveError instead.
 */
package app.api;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityVerifyBridge {
    private WebView webView;
    private View view;
    private PassCallback callback;

    public IdentityVerifyBridge(WebView webView, View view, PassCallback callback) {
        this.webView = webView;
        this.view = view;
        this.callback = callback;
    }


    /**
     * Called from page script on a WebView background thread, so the callbacks run there too. Only
     * the first object of the JSON array in data is read; key and type are only logged.
     */
    @JavascriptInterface
    public void _callHandler(String key, String type, String data) {
        Log.d("MainService", "callHandler" + ": " + key + "\n" + type);
        HashMap<String, String> userData = new HashMap<>();
        try{
            JSONArray array = new JSONArray(data);
            JSONObject object = array.getJSONObject(0);
            userData.put(NAME_KEY, object.getString(PASS_KEY_NAME));
            userData.put(PHONE_NUMBER_KEY, object.getString(PASS_KEY_PHONE_NUMBER));
            userData.put(BIRTHDAY_KEY, object.getString(PASS_KEY_BIRTHDAY));
            userData.put(DI_KEY, object.getString(PASS_KEY_DI));
            userData.put(CI_KEY, object.getString(PASS_KEY_CI));

        } catch (JSONException e) {
            e.printStackTrace();
            // A missing field or bad JSON aborts the whole result; no partial map is passed on.
            callback.onReceiveError("ERROR" + " : " + "161141");
            return ;
        }

        userData.put("device_type", "android");
        userData.put("device_version", String.valueOf(Build.VERSION.SDK_INT));
        userData.put("app_version", "2.6.1");
        Log.i("VERSION_CHECK_SIGN_UP", "2.6.1");

        if(!userData.isEmpty()){
            callback.onReceivePassData(userData);
        }
    }



    public interface PassCallback {
        void onReceiveError(String error);
        void onReceivePassData(HashMap<String, String> data);
    }
    /**
     * Field names expected in the page's JSON; the public keys below are the names used in the map
     * handed to the callback.
     */
    private final String PASS_KEY_NAME = "userName";//이름
    private final String PASS_KEY_PHONE_NUMBER = "phoneNumber";//전화번호
    private final String PASS_KEY_BIRTHDAY = "birthDay";//생년월일
    private final String PASS_KEY_DI = "dupInfo";//DI 값
    private final String PASS_KEY_CI = "connInfo";//CI 값

    public final String NAME_KEY = "name";
    public final String PHONE_NUMBER_KEY = "phone";
    public final String BIRTHDAY_KEY = "birthDay";
    public final String DI_KEY = "di";
    public final String CI_KEY = "ci";
}
