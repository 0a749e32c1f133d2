/*
 * Detects taps, long presses and double taps from touch events, with slops scaled from
 * DisplayDimens. A main-looper Handler receives delayed messages. What 1 fires the long press and
 * puts the host into LONGPRESS, unless a rotate or tilt is active. What 2 confirms a single tap,
 * or marks it pending while the finger is still down. reset() removes pending messages and clears
 * the tap and press flags. isConsideredDoubleTap() checks the timing and distance between events.
 */
package app.gesture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.naver.maps.map.c0_2;

import java.util.Objects;

public class TouchGestureDetector {
    public MotionEvent currentDownEvent;
    public final TouchEventHost target;
    public PanListener moveListener;
    public boolean isCancelled;
    public boolean longPressPossible;
    public boolean alwaysInBiggerTapRegion;
    public boolean doubleTapDragging;
    public boolean inLongPress;
    public boolean stillDown;
    public boolean deferConfirmSingleTap;
    public boolean doubleTapping;
    public boolean alwaysInTapRegion;
    public MotionEvent previousUpEvent;
    public float downFocusX;
    public float downFocusY;
    public float lastFocusX;
    public float lastFocusY;
    public int scaledSlop;
    public int doubleTapSlopSquare;
    public int longPressSlopSquare;
    public int longPressMoveSlopSquare;
    public TapListener doubleTapListener;
    public VelocityTracker velocityTracker;
    public int doubleTapDragSlop;
    public int touchSlopSquare;
    /**
     * Its messages run on the main thread, whichever thread posts them.
     */
    public final Handler handler = new LongPressHandler();

    public class LongPressHandler extends Handler {
            @Override
            public void handleMessage(Message message) {
                int j;
                int i = message.what;
                // 1: long press timeout, 2: single tap confirmation
                if (i != 1) {
                    if (i == 2) {
                        // With no listener, the confirmation is dropped.
                        TapListener tapListener = TouchGestureDetector.this.doubleTapListener;
                        if (tapListener != null) {
                            // While the finger is still down, the tap is not reported; the up is
                            // marked pending instead.
                            if (!TouchGestureDetector.this.stillDown) {
                                tapListener.onSingleTapConfirmed(TouchGestureDetector.this.currentDownEvent);
                                return;
                            } else {
                                TouchGestureDetector.this.deferConfirmSingleTap = true;
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                TouchGestureDetector touchGestureDetector = TouchGestureDetector.this;
                // A cancelled gesture never turns into a long press.
                if (touchGestureDetector.isCancelled) {
                    return;
                }
                // reset() clears inLongPress and stillDown, so it must run before they are set
                // below. It also cancels any queued tap confirmation.
                touchGestureDetector.reset();
                TouchGestureDetector.this.inLongPress = true;
                TouchGestureDetector.this.stillDown = true;
                TouchEventHost touchEventHost = TouchGestureDetector.this.target;
                c0_2 mapGestureHandler = (c0_2) touchEventHost;
                // LONGPRESS is set only when neither mapGestureHandler.g.inProgress nor
                // mapGestureHandler.f.tilting is true. inLongPress is still set either way.
                if (mapGestureHandler.g.inProgress || mapGestureHandler.f.tilting) {
                    j = 1;
                } else {
                    j = 0;
                }
                if (j == 0) {
                    mapGestureHandler.h = c0_2.d_2.LONGPRESS;
                    // Throws NullPointerException if mapGestureHandler.b is null.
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

        boolean onDoubleTapEvent(MotionEvent motionEvent);

        boolean onSingleTapConfirmed(MotionEvent motionEvent);

        boolean onTouchEnd(MotionEvent motionEvent);
    }

    public interface TouchEventHost {
    }

    /**
     * The host must implement TapListener and PanListener, or these casts throw
     * ClassCastException. Slops are stored squared so distance checks need no square root: at
     * density 2.0, padding is 16 px and touchSlopSquare is 256.
     */
    public TouchGestureDetector(DisplayDimens displayDimens, TouchEventHost touchEventHost) {
        this.target = touchEventHost;
        this.doubleTapListener = (TapListener) touchEventHost;
        this.moveListener = (PanListener) touchEventHost;
        int i = displayDimens.padding;
        int i2 = displayDimens.innerPadding;
        int i3 = displayDimens.wideSize;
        this.doubleTapDragSlop = displayDimens.hairline;
        this.touchSlopSquare = i * i;
        this.doubleTapSlopSquare = i2 * i2;
        // At density 2.0, wideSize 200 squares to 40000.
        this.longPressSlopSquare = i3 * i3;
        // Stored as largeSize itself, without squaring. At density 2.0 that is 500.
        this.longPressMoveSlopSquare = displayDimens.largeSize;
        this.scaledSlop = displayDimens.tallSize;
    }

    public final void reset() {
        // Removes what values 1, 2 and 3, so no pending long press or tap confirmation fires after
        // a reset.
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.handler.removeMessages(3);
        // velocityTracker must be non-null here, including when the long-press message calls
        // reset().
        this.velocityTracker.recycle();
        this.velocityTracker = null;
        this.doubleTapDragging = false;
        this.inLongPress = false;
        this.doubleTapping = false;
        this.alwaysInBiggerTapRegion = false;
        this.alwaysInTapRegion = false;
        this.deferConfirmSingleTap = false;
        this.stillDown = false;
    }

    public final boolean isConsideredDoubleTap(MotionEvent motionEvent, MotionEvent motionEvent2, MotionEvent motionEvent3) {
        // Fails at once unless alwaysInBiggerTapRegion was set by earlier event handling.
        if (!this.alwaysInBiggerTapRegion) {
            return false;
        }
        long eventTime = motionEvent3.getEventTime() - motionEvent2.getEventTime();
        // Only gaps of 40 to 300 ms between the second and third events count. For example, 30 ms
        // is rejected and 200 ms is accepted.
        if (eventTime > 300 || eventTime < 40) {
            return false;
        }
        // Coordinates are truncated to int before subtracting. At density 2.0, points 150 px apart
        // give 22500, which is below 40000, so the double tap is accepted.
        int x = ((int) motionEvent.getX()) - ((int) motionEvent3.getX());
        int y = ((int) motionEvent.getY()) - ((int) motionEvent3.getY());
        return (x * x) + (y * y) < this.longPressSlopSquare;
    }
}
