/*
 * Shared stateless touch listener that lets a view's parent keep intercepting touches and returns
 * false, so the touch is not consumed and normal handling continues.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public final class DisallowInterceptTouchListener implements View.OnTouchListener {

    public static final DisallowInterceptTouchListener INSTANCE = new DisallowInterceptTouchListener();


    @Override
    public final boolean onTouch(@Nullable View v, @Nullable MotionEvent event) {
        // Let the parent keep intercepting touch events
        v.getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
