// Stands in for the toggle-switch library's BaseToggleSwitch (obfuscated l1.a_2, not served).
package l1;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of m1.a_2 buttons, one per item of android:entries; a tap hands the button to a(button).
 */
public abstract class a_2 extends LinearLayout {
    private final ArrayList<m1.a_2> buttons = new ArrayList<>();

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = t.getTextArray(0);
        t.recycle();
        for (int i = 0; entries != null && i < entries.length; i++) {
            m1.a_2 button = new m1.a_2(context, entries[i]);
            button.setOnClickListener(v -> a((m1.a_2) v));
            buttons.add(button);
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public final ArrayList<m1.a_2> getButtons() {
        return buttons;
    }

    // onToggleSwitchClicked
    public abstract void a(m1.a_2 button);

    // Redraws the row after a change of the checked button (the stand-in draws no separators).
    public final void c() {
        invalidate();
    }
}
