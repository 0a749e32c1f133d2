/*
 * Lets the user turn notice pushes on or off. The switch starts from SessionPrefs.isNoticeEnabled.
 * Each toggle writes a per-user flag to the BringANDT preferences and then asks SessionPrefs to
 * update the notice subscription.
 */
package com.solrolio.bringnt.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.solrolio.bringnt.R;

import app.utils.SessionPrefs;
import security.BaseActivity;

public class NoticeManagement extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public SwitchCompat noticeSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_management);

        backButton = findViewById(R.id.backBtn);
        noticeSwitch = findViewById(R.id.notice_switch);
        noticeSwitch.setChecked(SessionPrefs.isNoticeEnabled(this));

        backButton.setOnClickListener(this);

        noticeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            android.content.Context context = NoticeManagement.this;
            SharedPreferences.Editor editor =
                    context.getSharedPreferences("BringANDT", android.content.Context.MODE_PRIVATE)
                            .edit();
            // The key includes the user id, so each account on the device keeps its own setting.
            // commit stores the value before updateNoticeSubscription is called.
            editor.putBoolean("notice_push_" + SessionPrefs.getUserId(context), isChecked);
            editor.commit();
            SessionPrefs.updateNoticeSubscription(context);
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }
}
