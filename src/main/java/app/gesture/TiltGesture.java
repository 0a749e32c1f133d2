/*
 * Keeps the state of a two-finger tilt gesture and of a two-finger tap, with thresholds taken from
 * DisplayDimens. resetTilt() ends an active tilt by easing the camera to a resting tilt, then
 * clears the per-gesture deltas in every case. isTapExpired() decides whether a two-finger tap has
 * taken too long or moved too far. cancelTwoFingerTap() drops the recorded start event.
 */
package app.gesture;

import android.view.MotionEvent;

import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.CameraUpdateParams;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.c0_2;

import app.auth.MathUtils;

public class TiltGesture {
    public TiltHost tiltListener;
    public boolean isPointerDown;
    public boolean isTilting;
    public boolean tilting;
    public MotionEvent previousEvent;
    public TiltListener twoFingerTapListener;
    public MotionEvent startEvent;
    public float startSpan;
    public final int tiltThreshold;
    public long downTime;
    public float tiltAccum;
    public final int tiltScale;
    public final int tapSlopSq;
    public final int maxFingerDeltaY;
    public long tiltStartTime;
    public float accumulatedDeltaY = 0f,
            lastDeltaY = 0f,
            lastDeltaX = 0f;

    public final int minFingerSpanSquared;
    public long eventTime;
    public boolean twoFingersDown;
    public float focusX, focusY;

    public interface TiltListener {
    }

    public interface TiltHost {
    }

    public TiltGesture(DisplayDimens dimens) {
        this.tiltThreshold = dimens.strokeWidth;
        // Squared so it can be compared with a squared distance without a square root. At density
        // 2.0, spacing 8 gives 64.
        this.tapSlopSq = dimens.spacing * dimens.spacing;
        this.maxFingerDeltaY = dimens.mediumSize;
        // At density 2.0, iconSize 54 gives 2916.
        this.minFingerSpanSquared = dimens.iconSize * dimens.iconSize;
        this.tiltScale = dimens.minWidth;
    }

    public final void resetTilt() {
        if (this.tilting) {
            // tiltListener must be a c0_2 instance, or this cast throws.
            c0_2 mapFragment = (c0_2) tiltListener;
            double d2 = mapFragment.b.getCameraPosition().tilt;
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
            naverMap.moveCamera(cameraUpdate);
            mapFragment.h = c0_2.d_2.TILTEND;
            // mapFragment.i is zeroed after use, so the next tilt does not inherit it.
            mapFragment.i = 0.0d;
        }
        // These fields are cleared even when no tilt was active.
        this.accumulatedDeltaY = 0f;
        this.lastDeltaY = 0f;
        this.tilting = false;
        this.lastDeltaX = 0f;
        this.previousEvent = null;
    }

    public final boolean isTapExpired(MotionEvent motionEvent) {
        // Only an event with exactly two pointers, after a pointer-down was recorded, can expire
        // the tap. startEvent must be non-null whenever isPointerDown is true.
        if (motionEvent.getPointerCount() != 2 || !this.isPointerDown) {
            return false;
        }
        if (motionEvent.getEventTime() - this.startEvent.getEventTime() > 500) {
            return true;
        }
        int actionIndex = motionEvent.getActionIndex();
        // Compares the squared movement of the pointer at the action index since startEvent. At
        // density 2.0, a move of (6, 5) gives 61, which does not exceed 64, so the tap is not
        // expired.
        return (((motionEvent.getX(actionIndex) - this.startEvent.getX(actionIndex)) * (motionEvent.getX(actionIndex) - this.startEvent.getX(actionIndex))) + ((motionEvent.getY(actionIndex) - this.startEvent.getY(actionIndex)) * (motionEvent.getY(actionIndex) - this.startEvent.getY(actionIndex)))) > ((float) this.tapSlopSq);
    }

    /**
     * Clears only the pointer-down tracking. Tilt state is reset by resetTilt.
     */
    public final void cancelTwoFingerTap() {
        this.isPointerDown = false;
        this.startEvent = null;
    }
}
