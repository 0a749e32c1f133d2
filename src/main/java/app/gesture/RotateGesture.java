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
    public float deltaAngle;
    public float focusX;
    public float focusY;
    public GestureHost host;
    public boolean isLocked;
    public boolean isFlinging;
    public boolean isRotating;
    public boolean isScaling;
    public long lastTime;
    public float prevAngle;
    public float prevFocusX;
    public float prevFocusY;
    public float previousSpan;
    public float scaleAccum;
    public float spanCurrent;
    public float spanStart;
    public float startAngle;
    public int touchSlop;
    public float triggerAngle;
    public float pivotX,
            pivotY;
    public long downTime;

    public int maxTouchSlop;
    public int minSpanSq;
    public int maxDistSq;

    public float angleVel;
    public float scaleVel;
    public float tiltVel;
    public float rotationSpeed;
    public float rotationAccum;
    public int minDistance,
            maxDistance;

    public interface GestureHost {
    }

    /**
     * maxTouchSlop is four times smallMargin. minSpanSq squares twice the padding: at density 2.0,
     * padding 16 gives 32 and 1024.
     */
    public RotateGesture(DisplayDimens dimens, GestureHost host) {
        this.host = host;
        this.touchSlop = dimens.smallMargin;
        this.maxTouchSlop = touchSlop * 4;
        this.minDistance = dimens.touchTarget;
        this.maxDistance = dimens.iconSize;

        int d2 = dimens.padding * 2;
        this.minSpanSq = d2 * d2;
    }

    /**
     * Does nothing unless a rotation is in progress. Every path that does act ends in PINCHEND and
     * clears all four state flags.
     */
    public void end() {
        if (isRotating) {
            c0_2 mapFragment = (c0_2) host;
            CameraAnimation easing = CameraAnimation.Easing;
            double abs = Math.abs(MathUtils.wrap(mapFragment.b.g().bearing, -180.0, 180.0));
            if (mapFragment.d.computeFling(downTime)) {
                // Small fling rotations near north are dropped.
                if (mapFragment.d.velocityX == 0.0d || mapFragment.d.velocityX >= 10.0d || abs >= 10.0d) {
                    abs = mapFragment.d.velocityX;
                } else {
                    abs = Double.NaN;
                }
                // f may return null, in which case the camera is left where it is.
                CameraUpdate cameraUpdate = mapFragment.f(this, abs, mapFragment.d.velocityY);
                if (cameraUpdate != null) {
                    NaverMap naverMap = mapFragment.b;
                    long duration = mapFragment.d.duration;
                    cameraUpdate.c = easing;
                    cameraUpdate.d = duration;
                    naverMap.p(cameraUpdate);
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
                    naverMap.p(cameraUpdate);
                }
            }
            mapFragment.h = c0_2.d_2.PINCHEND;
            isRotating = false;
            isFlinging = false;
            isLocked = false;
            isScaling = false;
        }
    }
}
