package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccidentImageUploadCallback implements fc.d_2<ua.i0_2> {
    public final AccidentReportActivity activity;

    @Override
    public void onResponse(fc.b_2<ua.i0_2> call, fc.y_2<ua.i0_2> response) {
        if (response.c()) {
            try {
                JSONObject json = new JSONObject(response.b.l());
                if (json.optBoolean("success")) {
                    this.activity.imagePaths.add(json.optString("s3FilePath"));
                    // notifies the adapter's observers that the data changed
                    this.activity.imageAdapter.a.b();
                    AccidentReportActivity.fetchOrderCallPrice(this.activity, json.optString("s3FilePath"));
                } else {
                    this.activity.progressView.setVisibility(View.GONE);
                    AccidentReportActivity accidentReportActivity = this.activity;
                    Utils.showFloatMessage(accidentReportActivity, accidentReportActivity.getString(R.string.error), json.optString("message"), true);
                }
            } catch (JSONException | IOException e) {
                this.activity.progressView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            this.activity.progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(fc.b_2<ua.i0_2> call, Throwable t) {
        this.activity.progressView.setVisibility(View.GONE);
    }

    public AccidentImageUploadCallback(AccidentReportActivity activity) {
        this.activity = activity;
    }
}
