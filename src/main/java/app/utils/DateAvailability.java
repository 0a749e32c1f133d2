/*
 * Static calendar state: the chosen date, plus a lookup against the dates stored with a time
 * table.
 */
package app.utils;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

/**
 * State of the time-table calendar: unavailableDate holds the date the user has chosen (null
 * before a choice), and a date is unavailable when it is not among the dates with a time table
 * that UnavailableDatesCallback stored in Paper under "UNAVAILDATE".
 */
public final class DateAvailability {
    public static LocalDate unavailableDate;

    public static boolean isDateUnavailable(LocalDate date) {
        // Reads the stored list on every call. With nothing stored the list is empty, so every
        // date counts as unavailable.
        List<LocalDate> dates = Paper.book().read("UNAVAILDATE", new ArrayList<>());
        // contains uses LocalDate.equals, so dates match by day.
        return !dates.contains(date);
    }
}
