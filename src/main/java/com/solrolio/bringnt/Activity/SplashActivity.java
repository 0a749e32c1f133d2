/*
 * Shows the launch screen, fixes light mode, full screen and an English-or-Korean locale. After
 * Utils.SPLASH_TIMEOUT it hands control to DispatchRunnable2. validateStoredToken asks the server
 * whether the stored access token is still good. If it is, requestTokenLogin logs in with that
 * token plus device details and passes the result to SplashLoadCallback. If it is not, or the call
 * fails, the app goes to OfflineMainActivity when a valid token is still stored locally, and to
 * LoginActivity otherwise. loginResponse is shared state: goToMain and goToOfflineMain add the
 * user extras only once it has been set.
 */
package com.solrolio.bringnt.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthResult;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClients;
import app.api.MainApiService;
import app.devicelog.DeviceLogManager;
import app.model.UserResponse;
import app.utils.SessionPrefs;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE = 0;

    public LinearLayout autoLoginLayout;
    public UserResponse loginResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 라이트 모드 고정
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        autoLoginLayout = findViewById(R.id.auto_login);
        autoLoginLayout.setVisibility(View.GONE);

        String buildConfigUrl = "https://devapi.service.example/api/v1/";

        Log.i("buildConfigTest", buildConfigUrl);
        Configuration config = getResources().getConfiguration();

        String lang = config.locale.getLanguage();
        // Any language other than English falls back to Korean, e.g. "en" stays "en" and "ja"
        // becomes "ko".
        setLocale(lang.equalsIgnoreCase("en") ? "en" : "ko");

        // The delay runs on the main looper; DispatchRunnable2 is given this activity so it can
        // continue the launch flow.
        new Handler().postDelayed(new DispatchRunnable2(this), Utils.SPLASH_TIMEOUT);
    }

    public void validateStoredToken() {
        ApiClients.getClient_long()
                .create(MainApiService.class)
                .validateToken(SessionPrefs.getAccessToken(this))
                .enqueue(
                        new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(
                                    Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    // A null body is turned into an IOException so it takes the
                                    // same fallback path as unparsable JSON.
                                    if (response.body() == null) {
                                        throw new IOException("Empty response body");
                                    }
                                    JSONObject json = new JSONObject(response.body().string());
                                    // A missing or non-boolean "success" key reads as false and
                                    // goes to the fallback branch.
                                    if (json.optBoolean("success")) {
                                        requestTokenLogin(SplashActivity.this);
                                    } else {
                                        autoLoginLayout.setVisibility(View.GONE);
                                        json.optInt("code");
                                        // The fallback keeps offline use possible when a token is
                                        // still stored locally and still valid, even though the
                                        // server did not accept it.
                                        if (SessionPrefs.hasStoredToken() && SessionPrefs.hasValidToken()) {
                                            goToOfflineMain();
                                        } else {
                                            goToLogin();
                                        }
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                    autoLoginLayout.setVisibility(View.GONE);
                                    if (SessionPrefs.hasStoredToken() && SessionPrefs.hasValidToken()) {
                                        goToOfflineMain();
                                    } else {
                                        goToLogin();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                autoLoginLayout.setVisibility(View.GONE);
                                if (SessionPrefs.hasStoredToken() && SessionPrefs.hasValidToken()) {
                                    goToOfflineMain();
                                } else {
                                    goToLogin();
                                }
                            }
                        });
    }

    public final void goToMain() {
        // Network callbacks can arrive after the activity is gone; starting an activity from a
        // destroyed one is skipped.
        if (isDestroyed()) {
            return;
        }
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("auth", "bringnt");
        // Clearing the task makes the main screen the new root, so back does not return to the
        // splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (loginResponse != null) {
            DeviceLogManager.getInstance(getApplicationContext()).setUser(loginResponse.getData().getId(), "2.6.1");
            intent.putExtra("userId", loginResponse.getData().getId());
            intent.putExtra("accessToken", loginResponse.getData().getAccessToken());
        }
        startActivity(intent);
        finish();
    }

    public final void goToLogin() {
        if (isDestroyed()) {
            return;
        }
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        intent.putExtra("auth", "bringnt");
        // The FAILED_VIEW flag tells LoginActivity that it was reached because automatic login
        // failed.
        intent.putExtra("FAILED_VIEW", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public final void goToOfflineMain() {
        if (isDestroyed()) {
            return;
        }
        Intent intent = new Intent(SplashActivity.this, OfflineMainActivity.class);
        intent.putExtra("auth", "bringnt");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (loginResponse != null) {
            DeviceLogManager.getInstance(getApplicationContext()).setUser(loginResponse.getData().getId(), "2.6.1");
            intent.putExtra("userId", loginResponse.getData().getId());
            intent.putExtra("accessToken", loginResponse.getData().getAccessToken());
        }
        startActivity(intent);
        finish();
    }

    public static boolean isVersionSupported(SplashActivity activity, String str, String str2) {
        String[] split = str.split("\\.");
        String[] split2 = str2.split("\\.");

        if (str.equalsIgnoreCase(str2)) {
            return true;
        }
        // 앞 자리부터 비교하여 처음 다른 자리에서 판정
        for (int i = 0; i < 3; i++) {
            int required = Integer.parseInt(split[i]);
            int current = Integer.parseInt(split2[i]);
            if (current != required) {
                return current > required;
            }
        }
        return true;
    }

    public static void requestTokenLogin(SplashActivity activity) {
        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
        HashMap hashMap = MapUtils.createSingleEntryMap("device_type", "android");
        // The SDK level is sent as a string, e.g. "33" on API 33.
        hashMap.put("device_version", String.valueOf(Build.VERSION.SDK_INT));
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            Log.i("VERSION_CHECK", "version :" + packageInfo.versionName);
            hashMap.put("app_version", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            activity.autoLoginLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
        // Sends the stored token together with the device map; SplashLoadCallback receives the
        // response and carries the flow on.
        apiService.loginWithToken(SessionPrefs.getAccessToken(activity), hashMap)
                .enqueue(new SplashLoadCallback(activity));
    }

    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        // Changing the default locale and the resource configuration affects strings loaded
        // afterwards, including on later screens.
        Locale.setDefault(myLocale);
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(myLocale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Expects response to hold a custom token in its data. Completion goes to MultiTaskRunner and
     * failure to SplashConfigListener, both on the main thread.
     */
    public static void signInFirebase(SplashActivity activity, UserResponse response) {
        Task<AuthResult> task = FirebaseAuth.getInstance().signInWithCustomToken(response.getData().getCustomToken());
        MultiTaskRunner resultListener = new MultiTaskRunner(activity, response);
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnCompleteListener(executor, resultListener);
        task.addOnFailureListener(executor, new SplashConfigListener(activity, 0));
    }
}
