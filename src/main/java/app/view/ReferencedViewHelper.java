/*
 * Constraint helper base that reacts to its own visibility and elevation. Setting either, or a
 * layout pass of the container, re-runs applyLayoutFeatures on the parent ConstraintLayout. On
 * attach, if the layout declared android:visibility or android:elevation on the helper, its
 * visibility is copied to, and its positive elevation added to the translationZ of, each
 * referenced view.
 */
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;

/**
 * Base class for ConstraintHelpers that use one or more ids to reference views and apply a transformation to them.
 */
abstract public class ReferencedViewHelper extends ConstraintHelper {
    /**
     * Set only from layout attributes in init(). When true, the helper's visibility is copied to each
     * referenced view on attach.
     */
    public boolean propagateVisibility;
    /**
     * Set only by init() when the layout declares android:elevation; read in onAttachedToWindow.
     */
    public boolean propagateElevation;

    /**
     * Elevation and visibility changes re-run applyLayoutFeatures on the parent, but only when the parent is a
     * ConstraintLayout. Otherwise only the helper itself changes.
     */
    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ConstraintLayout) {
            applyLayoutFeatures((ConstraintLayout) parent);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ConstraintLayout) {
            applyLayoutFeatures((ConstraintLayout) parent);
        }
    }

    /**
     * Called by the container before layout, so applyLayoutFeatures runs even without a setter
     * call.
     */
    @Override
    public void updatePreLayout(ConstraintLayout container) {
        applyLayoutFeatures(container);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        // With no attributes both flags stay false, so onAttachedToWindow propagates nothing.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
            final int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                // Only the presence of each attribute is checked; its value is read later from the
                // helper's own getVisibility and getElevation.
                int attr = a.getIndex(i);
                // attribute indices within R.styleable.ConstraintLayout_Layout
                if (attr == R.styleable.ConstraintLayout_Layout_android_visibility) {
                    propagateVisibility = true;
                } else if (attr == R.styleable.ConstraintLayout_Layout_android_elevation) {
                    propagateElevation = true;
                }
            }
            // Returns the TypedArray to the framework; it must not be used after this.
            a.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (propagateVisibility || propagateElevation) {
            ViewParent parent = getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout container = (ConstraintLayout) parent;
                int visibility = getVisibility();
                float elevation = getElevation();
                // mIds holds mCount referenced ids; ids with no matching child in the container
                // are skipped.
                for (int i = 0; i < mCount; i++) {
                    final View view = container.getViewById(mIds[i]);
                    if (view != null) {
                        if (propagateVisibility) {
                            view.setVisibility(visibility);
                        }
                        // Additive, not assigned: with helper elevation 4 and view translationZ 2,
                        // the view ends at 6, and a second attach adds 4 again. Zero or negative
                        // elevation adds nothing.
                        if (propagateElevation && elevation > 0) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    protected ReferencedViewHelper() {
        super(null);
    }

    protected ReferencedViewHelper(Context context) {
        super(context);
    }

    protected ReferencedViewHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected ReferencedViewHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
