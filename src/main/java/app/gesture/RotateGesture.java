/*
 * Holds the state of a two-finger rotate and scale gesture, with slop thresholds taken from
 * DisplayDimens. reset() ends a gesture that is in progress. It passes the result of the host's
 * fling tracker to the camera as an eased update, or, when there is no fling and the bearing is
 * small, eases the bearing back to 0. It then marks the host with PINCHEND and clears the gesture
 * flags. When no gesture is in progress, reset() does nothing.
 */
package app.gesture;

import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.CameraUpdateParams;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.c0_2;

import app.auth.MathUtils;

public class RotateGesture {
    public float angleSum;
    public float currentAngle;
    public float rotation;
    public float focusX;
    public float focusY;
    public GestureHost host;
    public boolean rotating;
    public boolean scrolling;
    public boolean inProgress;
    public boolean scaling;
    public long eventTime;
    public float prevAngle;
    public float initialFocusX;
    public float initialFocusY;
    public float previousSpan;
    public float scaleAccum;
    public float currentSpan;
    public float initialSpan;
    public float startAngle;
    public int spanSlop;
    public float triggerAngle;
    public float pivotX,
            pivotY;
    public long downTime;
    public float touchMajorMax, touchMajorMin, touchMajorAverage;
    public int touchMajorDirection;
    public long touchMajorTime;
    public float distanceX, distanceY, rotateX0, rotateY0, rotateX1, rotateY1, lastX0, lastY0, lastX1, lastY1;

    public int rotatingSpanSlop;
    public int touchSlopSquare;
    public int maxDistSq;

    public float angleVel;
    public float scaleVel;
    public float tiltVel;
    public float rotationSpeed;
    public float rotationAccum;
    public int minTouchMajor,
            minSpan;

    /**
     * Carries no methods. reset() casts the host to c0_2, so any other implementation throws
     * ClassCastException there.
     */
    public interface GestureHost {
    }

    /**
     * rotatingSpanSlop is four times smallMargin. touchSlopSquare squares twice the padding: at
     * density 2.0, padding 16 gives 32 and 1024.
     */
    public RotateGesture(DisplayDimens dimens, GestureHost host) {
        this.host = host;
        this.spanSlop = dimens.smallMargin;
        this.rotatingSpanSlop = spanSlop * 4;
        this.minTouchMajor = dimens.touchTarget;
        this.minSpan = dimens.iconSize;

        int d2 = dimens.padding * 2;
        this.touchSlopSquare = d2 * d2;
    }

    public void reset() {
        if (inProgress) {
            c0_2 mapFragment = (c0_2) host;
            CameraAnimation easing = CameraAnimation.Easing;
            // abs is the magnitude of the bearing after MathUtils.wrap with bounds -180 and 180.
            // The same variable is reused below for the rotation value.
            double abs = Math.abs(MathUtils.wrap(mapFragment.b.getCameraPosition().bearing, -180.0, 180.0));
            // Uses downTime as the current time. If the last sample is more than 300 ms older, the
            // tracker clears itself and this branch is skipped.
            if (mapFragment.d.computeFling(downTime)) {
                // Small fling rotations near north are dropped.
                if (mapFragment.d.velocityX == 0.0d || Math.abs(mapFragment.d.velocityX) >= 10.0d || abs >= 10.0d) {
                    abs = mapFragment.d.velocityX;
                } else {
                    abs = Double.NaN;
                }
                // The result may be null, in which case no camera move happens. Otherwise it eases
                // over the tracker's duration in milliseconds.
                CameraUpdate cameraUpdate = mapFragment.f(this, abs, mapFragment.d.velocityY);
                if (cameraUpdate != null) {
                    NaverMap naverMap = mapFragment.b;
                    long duration = mapFragment.d.duration;
                    cameraUpdate.c = easing;
                    cameraUpdate.d = duration;
                    naverMap.moveCamera(cameraUpdate);
                }
            } else if (abs != 0.0d && abs < 10.0d) {
                NaverMap naverMap = mapFragment.b;
                if (naverMap.c.g) {
                    // Snap back to north.
                    CameraUpdateParams cameraUpdateParams = new CameraUpdateParams();
                    cameraUpdateParams.a(0.0d);
                    CameraUpdate cameraUpdate = CameraUpdate.h(cameraUpdateParams);
                    cameraUpdate.c = easing;
                    cameraUpdate.d = -1L;
                    cameraUpdate.e = -1;
                    naverMap.moveCamera(cameraUpdate);
                }
            }
            // The flags are cleared only after the camera calls, so a second call to reset() does
            // nothing.
            mapFragment.h = c0_2.d_2.PINCHEND;
            inProgress = false;
            scrolling = false;
            rotating = false;
            scaling = false;
        }
    }
}
