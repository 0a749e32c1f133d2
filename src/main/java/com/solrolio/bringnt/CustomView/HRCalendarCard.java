/*
 * Calendar card that, once inflated, fills its weekday header with English short day names
 * starting from Sunday and collects the grid's day cells. Each cell gets a NavigationClickListener
 * built with this card, while setOnClickListener on the card only stores the listener in
 * clickListener without passing it to the view.
 */
package com.solrolio.bringnt.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolio.bringnt.Activity.NavigationClickListener;
import com.solrolio.bringnt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class HRCalendarCard extends RelativeLayout {

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.card_title);
        gridLayout = findViewById(R.id.card_grid);

        Calendar cal = Calendar.getInstance();
        // Setting DAY_OF_WEEK to Sunday moves the calendar to that week's Sunday, and each header
        // child then advances one day, so seven children read Sun through Sat.
        cal.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);

        LinearLayout daysNameRow = findViewById(R.id.card_days);
        for (int i = 0; i < daysNameRow.getChildCount(); i++) {
            ((TextView)daysNameRow.getChildAt(i)).
                    setText(cal.getDisplayName(Calendar.DAY_OF_WEEK,
                            Calendar.SHORT_FORMAT, Locale.ENGLISH));
            cal.add(Calendar.DAY_OF_WEEK, 1);
        }

        for(int i=0; i<gridLayout.getChildCount();i++){
            // Each grid child must be a LinearLayout row of HRCalendarCell views; any other type
            // throws ClassCastException.
            LinearLayout almostRow = (LinearLayout)gridLayout.getChildAt(i);
            for(int j=0;j<almostRow.getChildCount();j++){
                HRCalendarCell cell = (HRCalendarCell)almostRow.getChildAt(j);
                cell.setOnClickListener(new NavigationClickListener(this));
                // cells fills row by row, so a cell's index is its row times the row length plus
                // its column.
                cells.add(cell);
            }
        }
    }

    public TextView titleView;
    public LinearLayout gridLayout;
    public static final int initialIndex = 0;

    public HRCalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ArrayList<HRCalendarCell> cells = new ArrayList<>();

    // Add click listener
    public OnClickListener clickListener;
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

}
