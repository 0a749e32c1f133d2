// Stands in for com.rm.rmswitch.RMSwitch (RMSwitch library, not served).
package com.rm.rmswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A two-state switch whose state the host sets; a tap only reaches the host's click listener.
 * Blue track with the knob right when checked, grey with the knob left when not.
 */
public class RMSwitch extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    /**
     * Unlike the library, its own XML attributes, such as a starting checked state, are not read,
     * so it always starts unchecked.
     */
    public RMSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2f;
        paint.setColor(checked ? 0xFF2F6BFF : 0xFFBDBDBD);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(checked ? w - r : r, r, r * 0.8f, paint);
    }
}
