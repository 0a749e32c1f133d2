/*
 * Runs when the Firebase sign-in task started from the sign-up web view completes. On success it
 * stores the user's name and session from the server's UserResponse and tags device logs with the
 * user id. It then reads the client config document from Firestore and hands it to
 * NoticeAndPermissionListener on the main thread. Every step reads response.getData(), so the
 * response must carry data whenever the sign-in succeeds.
 */
package com.solrolio.bringnt.Activity;

import com.google.firebase.auth.AuthResult;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentSnapshot;

import com.solrolio.bringnt.Utils.Utils;
import com.google.firebase.firestore.FirebaseFirestore;

import app.devicelog.DeviceLogManager;
import app.model.UserResponse;
import app.utils.SessionPrefs;

/**
 * Handles login result and subsequent setup tasks
 */
public class SignupLoginResultListener implements OnCompleteListener<AuthResult> {
    /**
     * Serves as the Context for the session preferences and is passed on to
     * NoticeAndPermissionListener.
     */
    public final SignupWebView webView;
    /**
     * The server's sign-up reply; its data supplies the name, id, access token and phone saved on
     * success.
     */
    public final UserResponse response;

    public SignupLoginResultListener(SignupWebView webView, UserResponse response) {
        this.webView = webView;
        this.response = response;
    }

    /**
     * Does nothing unless the task succeeded. Navigation away from the sign-up screen happens only
     * in NoticeAndPermissionListener.
     */
    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // Save login session
            SessionPrefs.saveUserName(webView, response.getData().getName());
            // Id, token and phone come from the same response data as the name saved just above.
            SessionPrefs.saveUserSession(webView,
                    response.getData().getId(),
                    response.getData().getAccessToken(),
                    response.getData().getPhone());

            // Set user identifier for device logging
            DeviceLogManager logBotManager = DeviceLogManager.getInstance(webView.getApplicationContext());
            // NoticeAndPermissionListener sets the user again with the same id and version string,
            // so keep the two in step.
            logBotManager.setUser(response.getData().getId(), "2.6.1");

            // Fetch and process notice data
            Task<DocumentSnapshot> noticeFetch = FirebaseFirestore.getInstance().collection(Utils.appConfig).document(Utils.clientConfig).get();

            // This listener runs after the config document fetch. It decides between the main
            // screen and the permission page.
            NoticeAndPermissionListener noticeListener = new NoticeAndPermissionListener(webView);
            // TaskExecutors.MAIN_THREAD runs the listener on the main thread, so it can work with
            // the UI directly.
            noticeFetch.addOnCompleteListener(TaskExecutors.MAIN_THREAD, noticeListener);
        }
    }
}
