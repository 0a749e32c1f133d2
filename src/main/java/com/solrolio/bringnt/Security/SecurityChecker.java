/*
 * Keeps the static context and handler that the Application must assign before checkRunnable is
 * first posted, since both the key computation and the rescheduling read them. Each run enqueues
 * the request and reschedules itself before any reply arrives, so checks continue whatever the
 * results are.
 */
package com.solrolio.bringnt.Security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.util.Log;

import app.api.ApiClients;
import app.api.MainApiService;
import app.ble.DeviceAddressUtils;
import security.ApplicationValidationCallback;

import java.security.MessageDigest;

/**
 * Integrity check. The Application posts checkRunnable 5 s after start; it repeats every 10 minutes.
 * Each run sends this app's key (SHA-256 of its signing certificate) to validateApplication;
 * ApplicationValidationCallback and ValidationResultRunnable start SecurityGuardActivity unless the
 * server confirms the key.
 */
public class SecurityChecker {
    public static Context context;
    public static Handler handler;

    public static final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            String appKey = appKey();
            Log.i("SecurityChecker", "validateApplication");
            ApiClients.getClient_long().create(MainApiService.class).validateApplication(appKey)
                    .enqueue(new ApplicationValidationCallback(appKey));
            // 10 * 60 * 1000L is 600,000 ms; the L makes the product a long.
            handler.postDelayed(this, 10 * 60 * 1000L);
        }
    };

    public static String appKey() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed; when there are no signatures, an empty array is
            // digested instead.
            byte[] cert = signatures != null && signatures.length > 0 ? signatures[0].toByteArray() : new byte[0];
            // A SHA-256 digest is 32 bytes, which toHexString turns into the text key that is
            // sent.
            return DeviceAddressUtils.toHexString(MessageDigest.getInstance("SHA-256").digest(cert));
        } catch (Exception e) {
            // Any lookup or digest failure returns "" as the key, and that value is sent
            // unchanged.
            return "";
        }
    }
}
