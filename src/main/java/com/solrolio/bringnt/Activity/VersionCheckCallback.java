/*
 * Handles the server's version check during splash. A success response carries a version object
 * whose currentVersion SplashActivity.isVersionSupported compares against this app's versionName.
 * An unsupported version opens the app's store listing instead of continuing. A network failure, a
 * null body, a false success flag, a missing package entry, or a parse or read error each hide the
 * auto-login layout and send the user to login.
 */
package com.solrolio.bringnt.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;
import app.utils.SessionPrefs;

public class VersionCheckCallback implements Callback<ResponseBody> {


    @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Unlike the other error paths, a network failure also shows an invalid-token dialog after
        // navigating to login.
        activity.autoLoginLayout.setVisibility(View.GONE);
        activity.goToLogin();
        Utils.showDialog(activity, activity.getString(R.string.error), activity.getString(R.string.invalid_token), activity.getString(R.string.ok), null);
    }

    @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() == null) {
                this.activity.autoLoginLayout.setVisibility(View.GONE);
                this.activity.goToLogin();
                return;
            }
            JSONObject result = new JSONObject(response.body().string());
            if (result.optBoolean("success")) {
                try {
                    // The installed app's own package info supplies the versionName being
                    // compared.
                    PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
                    String currentVersion = result.optJSONObject("version").optString("currentVersion");

                    // When the version is supported, a stored access token is validated; without one
                    // the user goes to login.
                    if (SplashActivity.isVersionSupported(this.activity, currentVersion, packageInfo.versionName)) {
                        // TextUtils.isEmpty treats both a null token and an empty token as
                        // missing.
                        if (!TextUtils.isEmpty(SessionPrefs.getAccessToken(this.activity))) {
                            this.activity.validateStoredToken();
                        } else {
                            this.activity.autoLoginLayout.setVisibility(View.GONE);
                            this.activity.goToLogin();
                        }
                    } else {
                        // This path does not navigate to login; only the store view intent is
                        // started.
                        this.activity.autoLoginLayout.setVisibility(View.GONE);
                        String packageName = this.activity.getPackageName();
                        // Open the store page for an update, falling back to the web page
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + packageName));
                            intent.putExtra("auth", "sampleapp");
                            this.activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // ActivityNotFoundException arises when no installed app handles the
                            // market scheme.
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                            intent.putExtra("auth", "sampleapp");
                            this.activity.startActivity(intent);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Reached when this app's own package cannot be looked up; the user is sent to
                    // login.
                    SplashActivity splash = this.activity;
                    splash.autoLoginLayout.setVisibility(View.GONE);
                    splash.goToLogin();
                    e.printStackTrace();
                }
            } else {
                SplashActivity splash = this.activity;
                splash.autoLoginLayout.setVisibility(View.GONE);
                splash.goToLogin();
            }
        } catch (JSONException e) {
            // JSON errors and read errors share one helper that hides the layout, prints the trace
            // and goes to login.
            this.goToLoginAndPrintStackTrace(this.activity, e);
        } catch (IOException e) {
            this.goToLoginAndPrintStackTrace(this.activity, e);
        }

    }

    private void goToLoginAndPrintStackTrace(SplashActivity splash, Exception e) {
        splash.autoLoginLayout.setVisibility(View.GONE);
        e.printStackTrace();
        splash.goToLogin();
    }

    /**
     * Splash screen whose layout, navigation and token validation this callback drives.
     */
    public final SplashActivity activity;
    public VersionCheckCallback(SplashActivity activity) {
        super();
        this.activity = activity;
    }
}
