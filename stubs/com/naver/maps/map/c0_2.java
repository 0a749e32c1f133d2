package com.naver.maps.map;

import android.graphics.PointF;
import android.view.MotionEvent;

import app.gesture.FlingTracker;
import app.gesture.PointerHistory;
import app.gesture.RotateGesture;
import app.gesture.TiltGesture;
import app.gesture.TouchGestureDetector;

/**
 * Stands in for the Naver map SDK's gesture handler (obf c0_2, not served): the state MapView's touch code
 * and the app.gesture detectors share, and the two camera moves they ask of it.
 */
public class c0_2 {
    public enum d_2 {
        TOUCHSTART, TOUCHEND, LONGPRESS, DRAGSTART, DRAG, DRAGEND, PINCHSTART, PINCH, PINCHEND, TILTSTART, TILT,
        TILTEND, TWOFINGER_TAP
    }

    public NaverMap b;
    public PointerHistory c_4;
    public FlingTracker d;
    public TouchGestureDetector e;
    public TiltGesture f;
    public RotateGesture g;
    public d_2 h;
    /** last tilt step, and the zoom two-finger taps count down from */
    public double i, j;
    public boolean k;
    /** finish and cancel callbacks of the moves */
    public Runnable l, m;

    /** The move of one pinch step: turn by rotation degrees and zoom by zoomDelta around the pinch focus. */
    public CameraUpdate f(RotateGesture gesture, double rotation, double zoomDelta) {
        if (Double.isNaN(rotation) && zoomDelta == 0) {
            return null;
        }
        CameraUpdateParams params = new CameraUpdateParams();
        params.b(zoomDelta);
        params.a(Double.isNaN(rotation) ? Double.NaN : b.getCameraPosition().bearing - rotation);
        CameraUpdate update = CameraUpdate.h(params);
        update.b = new PointF(gesture.focusX, gesture.focusY);
        update.e = -1;
        return update;
    }

    /** Scrolls the map with one finger and records the move for a fling. */
    public boolean g(MotionEvent down, MotionEvent e, float distanceX, float distanceY) {
        if (!b.c.d) {
            return false;
        }
        h = h == d_2.DRAGSTART || h == d_2.DRAG ? d_2.DRAG : d_2.DRAGSTART;
        if (!c_4.isRecent(e.getEventTime())) {
            c_4.times.clear();
            c_4.points.clear();
        }
        c_4.times.add(e.getEventTime());
        c_4.points.add(new PointF(e.getX(), e.getY()));
        CameraUpdate update = CameraUpdate.f(new PointF(distanceX, distanceY));
        update.e = -1;
        b.moveCamera(update);
        return true;
    }
}
