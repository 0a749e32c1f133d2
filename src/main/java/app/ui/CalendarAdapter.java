/*
 * Fills one calendar card whose cells show dates from the current day onward. getView hides the
 * cells before today's weekday and writes a run of dates that may spill into the next month. Each
 * cell gets a LocalDate tag, an enabled state, colors and a selection look taken from the static
 * DateAvailability.unavailableDate. Leftover cells of the 42-cell grid are hidden. When no date is
 * stored yet, the first available date is stored there and reported through the card's click
 * listener.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrolio.bringnt.CustomView.HRCalendarCard;
import com.solrolio.bringnt.R;

import androidx.core.content.res.ResourcesCompat;

import app.utils.DateAvailability;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
    public final Context context;
    public final View.OnClickListener clickListener;

    public CalendarAdapter(Context context, View.OnClickListener clickListener){
        this.context = context;
        this.clickListener = clickListener;
    }
    @Override
    public int getCount() {
        // With a count of 1, only position 0, the current month, is ever bound.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, position);
        return calendar;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        HRCalendarCard cardView;
        // The click listener is attached only when the card is inflated; a reused card keeps the
        // one it already has.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_card_view, parent, false);
            cardView = (HRCalendarCard) convertView;
            cardView.setOnClickListener(clickListener);
        }else{
            cardView = (HRCalendarCard) convertView;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, position);
        final var sdf = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        final String titleTxt = sdf.format(calendar.getTime());
        cardView.titleView.setText(titleTxt);
        int i = 0;
        calendar = (Calendar) calendar.clone();
        final int CURRENT_DAY_OF_WEEK = calendar.get(Calendar.DAY_OF_WEEK);
        // The leading cell count comes from today's weekday, not the first of the month: on a
        // Wednesday (4) three cells are hidden.
        int firstDayLength = Calendar.SUNDAY == CURRENT_DAY_OF_WEEK ? 0 : CURRENT_DAY_OF_WEEK - 1;
        if(firstDayLength > 0){
            for (int j = 0; j < firstDayLength; j++) {
                cardView.cells.get(i ++).setVisibility(View.INVISIBLE);
                // here i will be incremented
            }
        }
        // Dates start at today's day of month, not at 1.
        final int FIRST_DAY_OF_MONTH = calendar.get(Calendar.DATE);
        int lastDayLength = 21;
        final int MAX_DATE = calendar.getActualMaximum(Calendar.DATE);
        final int CURRENT_MONTH_NUM = calendar.get(Calendar.MONTH);
        final var currentLocalDate = LocalDate.now();
        final LocalDate calendarDate = LocalDate.fromCalendarFields(calendar);
        final LocalDate shiftedDate = calendarDate.dayOfWeek().addToCopy(1);
        final LocalDate endCalendarDate = shiftedDate.plusDays(-1);
        // For position 0, endCalendarDate equals today, so this is 0 and the run below is today
        // plus 20 more days.
        final int CURRENT_WEEK_DAYS_COUNT = Math.abs(Days.daysBetween(currentLocalDate, endCalendarDate).getDays() % 7);
        lastDayLength -= CURRENT_WEEK_DAYS_COUNT;
        lastDayLength += FIRST_DAY_OF_MONTH;
        for (int dateInt = FIRST_DAY_OF_MONTH; dateInt < lastDayLength; dateInt ++) {
            final int dateInt2 = dateInt;
            // Example: today is the 28th of a 30-day month, so dateInt runs from 28 to 48; from 31
            // on, the month is moved forward once, and the date becomes dateInt minus 30, giving 1
            // to 18. A December value of 12 rolls into January through the calendar's lenient
            // fields.
            if(dateInt > MAX_DATE){
                // After the first spill the month no longer matches, so only the date changes.
                if(calendar.get(Calendar.MONTH) == CURRENT_MONTH_NUM){
                    calendar.set(Calendar.MONTH, CURRENT_MONTH_NUM + 1);
                }
                calendar.set(Calendar.DATE, dateInt2 - MAX_DATE);
            }else{
                calendar.set(Calendar.DATE, dateInt);
            }
            var cell = cardView.cells.get(i ++);
            final boolean isDisabled = DateAvailability.isDateUnavailable(LocalDate.fromCalendarFields(calendar));
            final var clickListener = cardView.clickListener;
            final LocalDate today = LocalDate.now();
            final DateTimeZone zone = DateTimeZone.forID(calendar.getTimeZone().getID());
            final DateTime dateTime = new DateTime(calendar.getTimeInMillis(), zone);
            // Turns the calendar instant into a date in the calendar's own time zone, so the tag
            // compares correctly with LocalDate values.
            final LocalDate cellDate = new LocalDate(dateTime.getMillis(), dateTime.getChronology());
            cell.setTag(cellDate);
            cell.setVisibility(View.VISIBLE);
            cell.setGravity(Gravity.CENTER);
            cell.setEnabled(!isDisabled);
            // Past dates keep their cell but show no number.
            if (cellDate.isBefore(today)) {
                cell.setText("");
            } else {
                cell.setText(String.valueOf(calendar.get(Calendar.DATE)));
                cell.setTypeface(ResourcesCompat.getFont(cell.context, R.font.nanum_square_eb));
            }
            if (!isDisabled) {
                cell.setTextColor(cell.context.getColor(R.color.black));
                final LocalDate weekdayDate = LocalDate.fromCalendarFields(calendar);
                final int dayOfWeek = weekdayDate.getDayOfWeek();
                // Joda days of week run from 1 (Monday) to 7, so 6 is Saturday and 7 is Sunday.
                if (dayOfWeek == 6) {
                    cell.setTextColor(cell.context.getColor(R.color.blue_dark));
                } else if (dayOfWeek == 7) {
                    cell.setTextColor(cell.context.getColor(R.color.brown_ba));
                }
            } else {
                cell.setTextColor(cell.context.getColor(R.color.grey_77));
            }
            // The final enabled state is today through 30 days ahead, inclusive, and only for
            // dates that availability allows.
            cell.setEnabled(!isDisabled && !cellDate.isBefore(today) && cellDate.compareTo(LocalDate.now().plusDays(30)) <= 0);
            // Activated marks today's cell.
            cell.setActivated(today.equals(cellDate));
            final LocalDate tag = (LocalDate) cell.getTag();
            Typeface typeface = ResourcesCompat.getFont(cell.context, R.font.nanum_square_eb);
            final Typeface todayTypeface = ResourcesCompat.getFont(cell.context, R.font.nanum_square_eb);
            cell.setTypeface(typeface);
            final LocalDate selectedDate = DateAvailability.unavailableDate;
            int background;
            boolean selected;
            // The stored date is matched against the cell's tag to draw the selected circle.
            if (selectedDate != null && selectedDate.equals(tag)) {
                cell.setTextColor(cell.context.getColor(R.color.pure_white));
                background = R.drawable.circular_shape;
                if (LocalDate.now().equals(tag)) {
                    typeface = todayTypeface;
                }
                selected = true;
            } else {
                background = R.color.white;
                if (LocalDate.now().equals(tag)) {
                    typeface = todayTypeface;
                }
                selected = false;
            }
            cell.setBackgroundResource(background);
            cell.setTypeface(typeface);
            cell.setSelected(selected);
            // When no date is stored yet, this available date is saved and reported through the
            // card's listener, with the cell (whose tag holds the date) as the clicked view.
            if (DateAvailability.unavailableDate == null && !isDisabled) {
                DateAvailability.unavailableDate = LocalDate.fromCalendarFields(calendar);
                if (clickListener != null) {
                    clickListener.onClick(cell);
                }
            }
        }
        // 42 cells: six rows of seven days
        final int remainingDaysCount = 42 - i;
        // The last row is shown only when fewer than 7 cells remain, that is, when more than 35
        // cells were used.
        final LinearLayout rowsLayout = cardView.gridLayout;
        rowsLayout.getChildAt(rowsLayout.getChildCount() - 1)
                .setVisibility(remainingDaysCount < 7 ? View.VISIBLE : View.GONE);
        // Every cell gets an explicit visibility, so a reused card shows nothing left over from an
        // earlier bind.
        for (int j = 0; j < remainingDaysCount; j++) {
            cardView.cells.get(i ++).setVisibility(View.INVISIBLE);
        }
        return cardView;
    }
}
