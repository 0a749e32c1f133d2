// Stands in for com.sothree.slidinguppanel.SlidingUpPanelLayout (library 3.4.0 needs the old support classes).
package com.sothree.slidinguppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solrolio.bringnt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The first child is the main content, the second the panel, showing umanoPanelHeight when
 * COLLAPSED and its whole height when EXPANDED or ANCHORED. The state is set by code; there is no
 * drag gesture.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    /**
     * The library also has HIDDEN and DRAGGING states, which this stub lacks.
     */
    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final int panelHeight;
    private PanelState state = PanelState.COLLAPSED;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
        panelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_umanoPanelHeight, 0);
        a.recycle();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    // The stand-in has no drag gesture, so there is nothing to switch off.
    public void setTouchEnabled(boolean enabled) {
    }

    public PanelState getPanelState() {
        return state;
    }

    /**
     * The library slides the panel with an animation and reports many slide offsets along the way.
     * This stub jumps at once and reports one offset, 0 or 1.
     */
    public void setPanelState(PanelState newState) {
        if (newState == state) {
            return;
        }
        PanelState previous = state;
        state = newState;
        requestLayout();
        View panel = getChildCount() > 1 ? getChildAt(1) : null;
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelSlide(panel, newState == PanelState.COLLAPSED ? 0f : 1f);
            listener.onPanelStateChanged(panel, previous, newState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            int childHeight = i == 0 ? h - panelHeight : h;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY), 0,
                            getChildAt(i).getLayoutParams().height));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, w, getChildAt(0).getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            int top = state == PanelState.COLLAPSED ? h - panelHeight : h - panel.getMeasuredHeight();
            panel.layout(0, top, w, top + panel.getMeasuredHeight());
        }
    }
}
