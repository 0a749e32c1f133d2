/*
 * Refreshes MainActivity's notice pager and service list when loading reports completion through
 * onLoaded. It reads MainRepository.menus and serviceList and rebuilds the pager adapter only
 * while the activity is in the foreground. It then sorts the service list in place and tells the
 * service adapter to redraw.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;
import android.view.View;

import callbacks.DataCallback;
import app.order.MainRepository;
import app.ui.LinkAdapter;

import java.util.Collections;

public class MainPagerRefresher implements DataCallback {

    public final MainActivity activity;

    public MainPagerRefresher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        // Old pages are removed and the current adapter is notified before deciding whether to
        // show the notice area at all.
        activity.noticeViewPager.removeAllViews();
        if (activity.noticeViewPager.getAdapter() != null) {
            activity.noticeViewPager.getAdapter().notifyDataSetChanged();
        }
        if (MainRepository.menus.size() > 0) {
            activity.noticeLayout.setVisibility(View.VISIBLE);
            // A new LinkAdapter is created only while isForeground is true. Otherwise the layout
            // is shown with whatever adapter is already set.
            if (activity.noticeViewPager != null && activity.isForeground) {
                try {
                    LinkAdapter mPagerAdapter = new LinkAdapter(activity, MainRepository.menus);
                    mPagerAdapter.notifyDataSetChanged();
                    activity.noticeViewPager.setAdapter(mPagerAdapter);
                    activity.noticeTabLayout.setupWithViewPager(activity.noticeViewPager, true);
                } catch (Exception e) {
                    // Any exception while binding the adapter or tabs is logged and swallowed, so
                    // the service list below is still sorted.
                    Log.e("TAGS", "erro in view pager");
                }
            }
        } else {
            activity.noticeLayout.setVisibility(View.GONE);
        }
        // Sorting changes the shared MainRepository.serviceList itself, so every later reader sees
        // the new order.
        Collections.sort(MainRepository.serviceList, new ServiceSortComparator(activity));
        activity.serviceViewAdapter.notifyDataSetChanged();
    }
}
