package com.solrolio.bringnt.Activity;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import app.auth.kd;
import app.order.MainRepository;
import app.utils.SessionPrefs;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineLogoutCallback implements fc.d_2<ua.i0_2> {
    public final OfflineMainActivity activity;

    @Override
    public void onResponse(fc.b_2<ua.i0_2> call, fc.y_2<ua.i0_2> response) {
        try {
            JSONObject json = new JSONObject(response.b.l());
            if (json.optBoolean("success")) {
                SessionPrefs.clearSession(this.activity);
                MainRepository.carsById.clear();
                FirebaseMessaging.c().i.q(new kd("NOTICE_CLIENT", 8));

                Intent intent = new Intent(this.activity, LoginActivity.class);
                intent.addFlags(67141632);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(fc.b_2<ua.i0_2> call, Throwable t) {

    }

    public OfflineLogoutCallback(OfflineMainActivity activity) {
        this.activity = activity;
    }
}
