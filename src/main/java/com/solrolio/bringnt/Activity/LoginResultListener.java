package com.solrolio.bringnt.Activity;

import android.view.View;

import app.devicelog.DeviceLogManager;
import app.model.UserResponse;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.Utils.Utils;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Continues login once the task completes. The session is saved before the notice fetch starts, so
 * it is stored whichever screen NoticeCheckListener opens next.
 */
public class LoginResultListener implements a5.d_2<Object> {
    public final LoginActivity activity;
    public final UserResponse response;

    public LoginResultListener(LoginActivity activity, UserResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void i(a5.i_2<Object> task) {
        if (task.p()) {
            SessionPrefs.saveUserName(activity, response.getData().getName());
            SessionPrefs.saveUserSession(
                    activity,
                    response.getData().getId(),
                    response.getData().getAccessToken(),
                    response.getData().getPhone()
            );
            // NoticeCheckListener passes the same version literal, so keep the two in step.
            DeviceLogManager.getInstance(activity.getApplicationContext()).setUser(response.getData().getUserId(), "2.6.1");
            // Load the notice document and continue the login flow once it arrives.
            a5.i_2<com.google.firebase.firestore.b_2> noticeTask = FirebaseFirestore.b().a(Utils.appConfig)
                    .h(Utils.clientConfig).c();
            NoticeCheckListener noticeListener = new NoticeCheckListener(activity);
            // The cast needs noticeTask to be an a5.q_2 instance; otherwise it throws
            // ClassCastException.
            a5.q_2<com.google.firebase.firestore.b_2> noticeTaskImpl = (a5.q_2) noticeTask;
            noticeTaskImpl.c(a5.k_2.a, noticeListener);
        } else {
            // Restore the submit button and hide the gif so the user can try again.
            activity.otpSubmitButton.setVisibility(View.VISIBLE);
            activity.submitGif2.setVisibility(View.GONE);
        }
    }
}
