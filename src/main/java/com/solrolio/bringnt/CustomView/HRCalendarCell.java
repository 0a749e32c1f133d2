/*
 * Text view that keeps itself square by using its measured width as its height.
 */
package com.solrolio.bringnt.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HRCalendarCell extends AppCompatTextView {
    public Context context;
    public HRCalendarCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first, so getMeasuredWidth holds the resolved width; a cell 48 px
        // wide becomes 48 by 48 whatever the height spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Size cell with same width and height
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

}
