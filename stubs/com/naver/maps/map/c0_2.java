package com.naver.maps.map;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import app.gesture.DisplayDimens;
import app.gesture.FlingTracker;
import app.gesture.PointerHistory;
import app.gesture.RotateGesture;
import app.gesture.TiltGesture;
import app.gesture.TouchGestureDetector;

/**
 * Stands in for the Naver map SDK's gesture handler (obf c0_2, not served): the state MapView's touch code
 * and the app.gesture detectors share, the camera moves they ask of it, and the listener calls of the tap
 * detector. Made when the map is ready (i_2).
 */
public class c0_2 implements RotateGesture.GestureHost, TiltGesture.TiltHost, TiltGesture.TiltListener,
        TouchGestureDetector.TouchEventHost, TouchGestureDetector.TapListener, TouchGestureDetector.PanListener {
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

    public c0_2(Context context, NaverMap map) {
        DisplayDimens dimens = new DisplayDimens(context);
        b = map;
        c_4 = new PointerHistory(map.c);
        d = new FlingTracker(map.c);
        e = new TouchGestureDetector(dimens, this);
        f = new TiltGesture(dimens);
        f.tiltListener = this;
        f.twoFingerTapListener = this;
        g = new RotateGesture(dimens, this);
    }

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
        CameraUpdate update = CameraUpdate.f(new PointF(-distanceX, -distanceY)); // the finger's move
        update.e = -1;
        b.moveCamera(update);
        return true;
    }

    /** A double tap zooms in one level around the tap. */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!b.c.e) {
            return false;
        }
        CameraUpdateParams params = new CameraUpdateParams();
        params.b(1.0);
        CameraUpdate update = CameraUpdate.h(params);
        update.b = new PointF(e.getX(), e.getY());
        update.e = -1;
        b.moveCamera(update);
        return true;
    }

    /** The stand-in keeps no one-finger zoom (a double tap's drag) and no map click listeners: these go unhandled. */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEnd(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e, float distance) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e, float velocity) {
        return false;
    }
}
