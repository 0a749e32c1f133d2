package com.naver.maps.map;

/** Stands in for the Naver map SDK's key and trackball handler (obf x_2, not served): the fields MapView reads. */
public class x_2 {
    public NaverMap a;
    public UiSettings b;
    /** the pending long-press check of a trackball press */
    public a_2 c;

    /** After a long press the release no longer zooms in; p cancels it. */
    public class a_2 implements Runnable {
        public boolean p;

        @Override
        public void run() {
            if (!p) {
                c = null;
            }
        }
    }
}
