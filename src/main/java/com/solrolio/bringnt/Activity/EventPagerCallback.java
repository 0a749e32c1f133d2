/*
 * When menu data finishes loading, rebuilds the event activity's notice pager from
 * MainRepository.menus, links the tab indicator to it and hides the progress view.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;
import android.view.View;

import callbacks.DataCallback;
import app.order.MainRepository;
import app.ui.LinkAdapter;

public class EventPagerCallback implements DataCallback {

    @Override
    public void onLoaded() {
        // Old pages are removed before the adapter is replaced, so an empty menu list leaves the
        // pager blank.
        activity.noticeViewPager.removeAllViews();

        if (MainRepository.menus.size()>0){
            // isActive keeps the adapter from being attached to an inactive screen; an adapter
            // error is only logged, and the progress view is still hidden below.
            if (activity.noticeViewPager!=null && activity.isActive){

                try {
                    LinkAdapter pagerAdapter = new LinkAdapter(activity, MainRepository.menus);
                    activity.noticeViewPager.setAdapter(pagerAdapter);
                    activity.tabLayout.setupWithViewPager(activity.noticeViewPager, true);
                }catch (Exception e){
                    Log.e("TAGS", "erro in view pager");
                }

            }
        }
        activity.progressView.setVisibility(View.GONE);
    }

    public final EventActivity activity;
    public EventPagerCallback(EventActivity a) {
        this.activity = a;
    }
}
