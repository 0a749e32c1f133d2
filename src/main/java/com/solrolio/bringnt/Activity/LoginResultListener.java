/*
 * Continues the login flow once Firebase sign-in finishes. On success it stores the user's name
 * and session (id, access token, phone) from the server's UserResponse, tags device logging with
 * the user id, and fetches the client config document from Firestore, which it passes to
 * NoticeCheckListener on the main thread. On failure it only restores the OTP submit button and
 * hides the loading animation so the user can try again.
 */
package com.solrolio.bringnt.Activity;

import com.google.firebase.auth.AuthResult;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentSnapshot;

import android.view.View;

import app.devicelog.DeviceLogManager;
import app.model.UserResponse;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.Utils.Utils;
import com.google.firebase.firestore.FirebaseFirestore;

public class LoginResultListener implements OnCompleteListener<AuthResult> {
    public final LoginActivity activity;
    public final UserResponse response;

    public LoginResultListener(LoginActivity activity, UserResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            SessionPrefs.saveUserName(activity, response.getData().getName());
            SessionPrefs.saveUserSession(
                    activity,
                    response.getData().getId(),
                    response.getData().getAccessToken(),
                    response.getData().getPhone()
            );
            DeviceLogManager.getInstance(activity.getApplicationContext()).setUser(response.getData().getId(), "2.6.1");
            // Load the notice document and continue the login flow once it arrives.
            Task<DocumentSnapshot> noticeTask = FirebaseFirestore.getInstance().collection(Utils.appConfig).document(Utils.clientConfig).get();
            NoticeCheckListener noticeListener = new NoticeCheckListener(activity);
            // Registering on MAIN_THREAD lets NoticeCheckListener change the activity's views
            // directly.
            noticeTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, noticeListener);
        } else {
            // A failed sign-in shows no message; only the submit button comes back.
            activity.otpSubmitButton.setVisibility(View.VISIBLE);
            activity.submitGif2.setVisibility(View.GONE);
        }
    }
}
