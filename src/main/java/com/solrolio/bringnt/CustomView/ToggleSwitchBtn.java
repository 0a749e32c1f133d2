/*
 * Toggle group that tracks the selected button by index. setCheckedPosition calls b() on the
 * button at that index and d() on every other button, while a() calls d() on the previously
 * recorded button and b() on the one passed in; both then call c().
 */
package com.solrolio.bringnt.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Iterator;

import androidx.annotation.NonNull;

import m1.a_2;

public final class ToggleSwitchBtn extends l1.a_2 {

    public Integer checkedIndex;
    /**
     * Returns -1 while no position has been recorded.
     */
    public final int getCheckedPositionVal() {
        Integer checked = this.checkedIndex;
        return checked != null ? checked.intValue() : -1;
    }
    public final void setCheckedPosition(int position) {
        this.checkedIndex = position;
        Iterator iterator = this.getButtons().iterator();
        int i = 0;
        while(iterator.hasNext()) {
            a_2 button = (a_2)iterator.next();
            if (position == i) {
                button.b();
            } else {
                button.d();
            }
            ++i;
        }

        this.c();
    }
    @Override
    public void a(@NonNull a_2 aButton) {
        // Calls are ignored when the button's r flag is set or the group is disabled; a stored
        // index outside the button list is skipped rather than used.
        if (!aButton.r && this.isEnabled()) {
            Integer checkedAButton = this.checkedIndex;
            if (checkedAButton != null && checkedAButton.intValue() >= 0
                    && checkedAButton.intValue() < this.getButtons().size()) {
                ((a_2)this.getButtons().get(checkedAButton.intValue())).d();
            }

            // indexOf gives -1 for a button that is not in getButtons().
            this.checkedIndex = this.getButtons().indexOf(aButton);
            aButton.b();
            this.c();
        }

    }
    public ToggleSwitchBtn(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet );
    }
}
