// Stands in for com.aigestudio.wheelpicker.WheelPicker (WheelPicker library, not served).
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items, here on the platform NumberPicker. a_2 is its item-selected listener.
 */
public class WheelPicker extends NumberPicker {
    public interface a_2 {
        default void onItemSelected(WheelPicker picker, Object data, int position) {
        }
    }

    private List data = new ArrayList();

    /**
     * The library's WheelPicker draws its own View, but this one is a platform NumberPicker, so
     * item positions are NumberPicker values.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setData(data);
    }

    public void setData(List list) {
        data = list;
        String[] labels = new String[Math.max(1, list.size())];
        labels[0] = "";
        for (int i = 0; i < list.size(); i++) {
            labels[i] = String.valueOf(list.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    public void setOnItemSelectedListener(a_2 listener) {
        setOnValueChangedListener((picker, oldVal, newVal) ->
                listener.onItemSelected(this, newVal < data.size() ? data.get(newVal) : null, newVal));
    }
}
