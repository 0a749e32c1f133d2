package com.naver.maps.map.internal.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Naver map SDK's connectivity watcher (obf b_2, not served), one per app: c counts its
 * holders, d is the receiver they register, b the listeners it tells of a change.
 */
public class b_2 {
    private static b_2 instance;
    public static final BroadcastReceiver d = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (Runnable listener : new ArrayList<>(instance.b)) {
                listener.run();
            }
        }
    };
    public final Context a;
    public final List<Runnable> b = new ArrayList<>();
    public int c;

    private b_2(Context context) {
        a = context;
    }

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2(context.getApplicationContext());
        }
        return instance;
    }
}
