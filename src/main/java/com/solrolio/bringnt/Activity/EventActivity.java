/*
 * Shows a list of board posts as events, and tapping a post opens TermWebViewActivity with that
 * post's contents and title. onCreate binds an adapter over the notices list and clears the list.
 * It then starts two requests, each handed this activity: a config load through MainRepository
 * with EventPagerCallback, and a notice-list fetch with EventListCallback. isActive becomes true
 * once setup is done and false in onPause.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrolio.bringnt.R;
import com.google.android.material.tabs.TabLayout;

import app.api.ApiClients;
import app.api.MainApiService;
import app.listener.ItemClickListener;
import app.model.BoardPost;
import app.order.MainRepository;
import app.ui.NoticeAdapter;
import app.utils.SessionPrefs;
import security.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EventActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView emptyNoticeView;
    public RecyclerView eventView;
    public NoticeAdapter eventAdapter;
    /**
     * The adapter holds this list, so entries must be changed in place and the adapter notified.
     */
    public List<BoardPost> notices = new ArrayList<>();

    public ViewPager noticeViewPager;
    public TabLayout tabLayout;
    /**
     * True from the end of onCreate until onPause; the callbacks get this activity and can read
     * it.
     */
    public boolean isActive = false;
    public View progressView;

    public MainRepository refreshHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        refreshHelper=new MainRepository(this);
        backButton = findViewById(R.id.backBtn);
        noticeViewPager = findViewById(R.id.notice_viewpager);
        tabLayout = findViewById(R.id.tablayout);
        progressView = findViewById(R.id.progressView);
        emptyNoticeView = findViewById(R.id.empty_notice_view);
        eventView = findViewById(R.id.event_view);

        emptyNoticeView.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        eventView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        eventAdapter = new NoticeAdapter(this, notices, new ItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                if (data instanceof BoardPost) {
                    Intent intent = new Intent(EventActivity.this, TermWebViewActivity.class);
                    intent.putExtra("auth", "bringnt");
                    intent.putExtra("DATA", ((BoardPost) data).getContents());
                    intent.putExtra("HEADER", ((BoardPost) data).getTitle());
                    startActivity(intent);
                }
            }
        });
        eventView.setAdapter(eventAdapter);
        // Nested scrolling is turned off so that the list does not pass its scroll to an enclosing
        // scrolling parent.
        eventView.setNestedScrollingEnabled(false);
        isActive=true;
        // The progress view is shown before the two requests start; nothing in onCreate hides it
        // again.
        progressView.setVisibility(View.VISIBLE);
        notices.clear();
        EventPagerCallback pagerCallback = new EventPagerCallback(this);
        refreshHelper.loadConfig(pagerCallback);

        ApiClients.getClient_long()
                .create(MainApiService.class)
                .getNoticeList(SessionPrefs.getAccessToken(this))
                .enqueue(new EventListCallback(this));
    }
    @Override
    public void onPause() {
        // Cleared before super.onPause().
        isActive = false;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }
}
