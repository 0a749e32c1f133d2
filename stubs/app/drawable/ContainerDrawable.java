package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stands in for AppCompat's drawable container (renamed, not served in this shape): shows one child of
 * its ContainerState at a time.
 */
public abstract class ContainerDrawable extends Drawable {
    public ContainerState drawableContainerState;
    public int currentIndex = -1;
    public Drawable currentDrawable, lastDrawable;
    private int alpha = 255;
    private ColorFilter colorFilter;

    public void setConstantState(ContainerState state) {
        drawableContainerState = state;
    }

    public abstract ContainerState createConstantState();

    public void initializeDrawableForDisplay(Drawable drawable) {
        drawable.setAlpha(alpha);
        drawable.setColorFilter(colorFilter);
        drawable.setState(getState());
        drawable.setVisible(isVisible(), true);
        drawable.setBounds(getBounds());
    }

    /** Shows child index (-1 or out of range: none); false when it was already shown. */
    public boolean selectDrawable(int index) {
        if (index == currentIndex) {
            return false;
        }
        // Unlike AppCompat's container, which can fade between children, the old child is hidden
        // at once; lastDrawable is only kept and is never drawn.
        if (currentDrawable != null) {
            currentDrawable.setVisible(false, false);
        }
        lastDrawable = currentDrawable;
        boolean inRange = drawableContainerState != null && index >= 0 && index < drawableContainerState.childCount;
        currentDrawable = inRange ? drawableContainerState.getChild(index) : null;
        currentIndex = inRange ? index : -1;
        if (currentDrawable != null) {
            initializeDrawableForDisplay(currentDrawable);
        }
        invalidateSelf();
        return true;
    }

    @Override
    public boolean onStateChange(int[] state) {
        return currentDrawable != null && currentDrawable.setState(state);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (currentDrawable != null) {
            currentDrawable.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (currentDrawable != null) {
            currentDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (currentDrawable != null) {
            currentDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        if (currentDrawable != null) {
            currentDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return currentDrawable == null ? PixelFormat.TRANSPARENT : currentDrawable.getOpacity();
    }

    @Override
    public ConstantState getConstantState() {
        // This stub always returns the state, while AppCompat's container returns null when its
        // state cannot give constant states for its children.
        return drawableContainerState;
    }
}
