package com.naver.maps.map.internal;

import android.content.Context;

/** Stands in for the Naver map SDK's FileSource (not served): the tile source, one per app; it fetches nothing. */
public class FileSource {
    private static FileSource instance;
    public boolean active = true;

    public static synchronized FileSource a(Context context) {
        if (instance == null) {
            instance = new FileSource();
        }
        return instance;
    }

    /** Deactivates the source. */
    public void c() {
        active = false;
    }
}
