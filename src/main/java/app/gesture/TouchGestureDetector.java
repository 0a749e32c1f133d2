package app.gesture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.naver.maps.map.c0_2;

import java.util.Objects;

public class TouchGestureDetector {
    public MotionEvent firstEvent;
    public final TouchEventHost target;
    public PanListener moveListener;
    public boolean isCancelled;
    public boolean isDoubleTapCandidate;
    public boolean isDragging;
    public boolean isLongPressed;
    public boolean isMoving;
    public boolean isPendingUp;
    public boolean isPinching;
    public boolean isScrolling;
    public MotionEvent lastEvent;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public int scaledSlop;
    public int doubleTapSlopSq;
    public int longPressSlopSq;
    public int tapSlop;
    public TapListener tapListener;
    public VelocityTracker velocityTracker;
    public int touchMode;
    public int touchSlopSq;
    public final Handler handler = new LongPressHandler();

    /**
     * Runs on the main looper, so the timeouts are handled on the UI thread whichever thread posts
     * them.
     */
    public class LongPressHandler extends Handler {
            @Override
            public void handleMessage(Message message) {
                int j;
                int i = message.what;
                // 1: long press timeout, 2: single tap confirmation
                if (i != 1) {
                    if (i == 2) {
                        TapListener tapListener = TouchGestureDetector.this.tapListener;
                        if (tapListener != null) {
                            // Once a long press has fired, the tap is not reported; the up is
                            // marked pending instead.
                            if (!TouchGestureDetector.this.isLongPressed) {
                                tapListener.onSingleTap(TouchGestureDetector.this.firstEvent);
                                return;
                            } else {
                                TouchGestureDetector.this.isPendingUp = true;
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                TouchGestureDetector touchGestureDetector = TouchGestureDetector.this;
                if (touchGestureDetector.isCancelled) {
                    return;
                }
                // reset() clears isLongPressed and isMoving, so it must run before they are set
                // below. It also cancels any queued tap confirmation.
                touchGestureDetector.reset();
                TouchGestureDetector.this.isLongPressed = true;
                TouchGestureDetector.this.isMoving = true;
                TouchEventHost touchEventHost = TouchGestureDetector.this.target;
                c0_2 mapGestureHandler = (c0_2) touchEventHost;
                // The host only enters the LONGPRESS state when both of the flags it checks are
                // false.
                if (mapGestureHandler.g.b || mapGestureHandler.f.g) {
                    j = 1;
                } else {
                    j = 0;
                }
                if (j == 0) {
                    mapGestureHandler.h = c0_2.d_2.LONGPRESS;
                    Objects.requireNonNull(mapGestureHandler.b);
                }
            }

            public LongPressHandler() {
                super(Looper.getMainLooper());
            }
    }

    public interface PanListener {
        boolean onFling(MotionEvent motionEvent, float f);

        boolean onScroll(MotionEvent motionEvent, float f);
    }

    public interface TapListener {
        boolean onDoubleTap(MotionEvent motionEvent);

        boolean onSingleTap(MotionEvent motionEvent);

        boolean onTouchEnd(MotionEvent motionEvent);
    }

    public interface TouchEventHost {
    }

    /**
     * The host must implement TapListener and PanListener, or these casts throw
     * ClassCastException. Slops are stored squared so distance checks need no square root: at
     * density 2.0, padding is 16 px and touchSlopSq is 256.
     */
    public TouchGestureDetector(DisplayDimens displayDimens, TouchEventHost touchEventHost) {
        this.target = touchEventHost;
        this.tapListener = (TapListener) touchEventHost;
        this.moveListener = (PanListener) touchEventHost;
        int i = displayDimens.padding;
        int i2 = displayDimens.innerPadding;
        int i3 = displayDimens.wideSize;
        this.touchMode = displayDimens.hairline;
        this.touchSlopSq = i * i;
        this.doubleTapSlopSq = i2 * i2;
        this.longPressSlopSq = i3 * i3;
        this.tapSlop = displayDimens.largeSize;
        this.scaledSlop = displayDimens.tallSize;
    }

    /**
     * Requires a live velocityTracker, which is recycled here and left null.
     */
    public final void reset() {
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.handler.removeMessages(3);
        this.velocityTracker.recycle();
        this.velocityTracker = null;
        this.isDragging = false;
        this.isLongPressed = false;
        this.isPinching = false;
        this.isDoubleTapCandidate = false;
        this.isScrolling = false;
        this.isPendingUp = false;
        this.isMoving = false;
    }

    /**
     * The gap from the second to the third event must be 40 to 300 ms inclusive. The first and
     * third events must lie within wideSize: at density 2.0 the limit is 200 px, so an offset of
     * 150 by 100 px (32500 < 40000) qualifies.
     */
    public final boolean isDoubleTap(MotionEvent motionEvent, MotionEvent motionEvent2, MotionEvent motionEvent3) {
        if (!this.isDoubleTapCandidate) {
            return false;
        }
        long eventTime = motionEvent3.getEventTime() - motionEvent2.getEventTime();
        if (eventTime > 300 || eventTime < 40) {
            return false;
        }
        // Coordinates are truncated to whole pixels before subtracting.
        int x = ((int) motionEvent.getX()) - ((int) motionEvent3.getX());
        int y = ((int) motionEvent.getY()) - ((int) motionEvent3.getY());
        return (x * x) + (y * y) < this.longPressSlopSq;
    }
}
