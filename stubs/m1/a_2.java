// Stands in for the toggle-switch library's ToggleSwitchButton (obfuscated m1.a_2, not served).
package m1;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One text button of l1.a_2; b() checks it (blue, white text), d() unchecks it (grey); r marks it disabled.
 */
public class a_2 extends TextView {
    public boolean r;

    public a_2(Context context, CharSequence label) {
        super(context);
        setText(label);
        setGravity(Gravity.CENTER);
        d();
    }

    public void b() {
        setBackgroundColor(0xFF2F6BFF);
        setTextColor(0xFFFFFFFF);
    }

    public void d() {
        setBackgroundColor(0xFFEEEEEE);
        setTextColor(0xFF333333);
    }
}
