package app.gesture;

import android.view.MotionEvent;

import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.CameraUpdateParams;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.c0_2;

import app.auth.MathUtils;

public class TiltGesture {
    public TiltHost host;
    public boolean isPointerDown;
    public boolean isTilting;
    public boolean isTiltActive;
    public MotionEvent lastEvent;
    public TiltListener listener;
    public MotionEvent startEvent;
    public float startSpan;
    public final int touchSlop;
    public long startTime;
    public float tiltAccum;
    public final int minSpan;
    public final int tapSlopSq;
    public final int timeout;
    public long tiltStartTime;
    public float tiltVel = 0f,
            tiltDelta = 0f,
            tiltPrev = 0f;

    public final int maxDistSq;

    public interface TiltListener {
    }

    public interface TiltHost {
    }

    public TiltGesture(DisplayDimens dimens) {
        this.touchSlop = dimens.strokeWidth;
        this.tapSlopSq = dimens.spacing * dimens.spacing;
        this.timeout = dimens.mediumSize;
        this.maxDistSq = dimens.iconSize * dimens.iconSize;
        this.minSpan = dimens.minWidth;
    }

    /**
     * The camera only snaps when a tilt was active. The tracking fields are reset either way.
     */
    public final void endTilt() {
        if (this.isTiltActive) {
            c0_2 mapFragment = (c0_2) host;
            double d2 = mapFragment.b.g().tilt;
            double d;

            // Snap the final tilt to a resting value.
            if (d2 < 10.0d) {
                d = 0.0d;
            } else if (d2 < 25.0d) {
                d = mapFragment.i > 0.0d ? 25.0d : 0.0d;
            } else if (d2 > 60.0d) {
                d = 60.0d;
            } else {
                d = MathUtils.clamp(d2 + (mapFragment.i * 2.0d), 0.0d, 53.0d);
            }

            NaverMap naverMap = mapFragment.b;
            CameraUpdateParams cameraUpdateParams = new CameraUpdateParams();
            cameraUpdateParams.e = d;
            cameraUpdateParams.f = Double.NaN;
            CameraUpdate cameraUpdate = CameraUpdate.h(cameraUpdateParams);
            cameraUpdate.c = CameraAnimation.Easing;
            cameraUpdate.d = -1L;
            cameraUpdate.e = -1;
            naverMap.p(cameraUpdate);
            mapFragment.h = c0_2.d_2.TILTEND;
            // Cleared after use so the next tilt starts from zero.
            mapFragment.i = 0.0d;
        }
        this.tiltVel = 0f;
        this.tiltDelta = 0f;
        this.isTiltActive = false;
        this.tiltPrev = 0f;
        this.lastEvent = null;
    }

    /**
     * Only applies with exactly two pointers after a pointer-down has been recorded, and then
     * startEvent must be set. Cancels after 500 ms. Otherwise it cancels when the action pointer
     * moves beyond spacing from its start: at density 2.0, spacing is 8 px, so a 6 by 6 px move
     * (72 > 64) cancels.
     */
    public final boolean shouldCancel(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() != 2 || !this.isPointerDown) {
            return false;
        }
        if (motionEvent.getEventTime() - this.startEvent.getEventTime() > 500) {
            return true;
        }
        // The same action index is read from both events.
        int actionIndex = motionEvent.getActionIndex();
        return (((motionEvent.getX(actionIndex) - this.startEvent.getX(actionIndex)) * (motionEvent.getX(actionIndex) - this.startEvent.getX(actionIndex))) + ((motionEvent.getY(actionIndex) - this.startEvent.getY(actionIndex)) * (motionEvent.getY(actionIndex) - this.startEvent.getY(actionIndex)))) > ((float) this.tapSlopSq);
    }

    /**
     * Clears only the pointer-down tracking. Tilt state is reset by endTilt.
     */
    public final void reset() {
        this.isPointerDown = false;
        this.startEvent = null;
    }
}
