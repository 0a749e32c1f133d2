/*
 * Buckets elapsed time into minutes, hours or days by integer division, then falls back to a
 * yyyy.MM.dd date from seven days on.
 */
package app.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Says how long ago a time was: "방금 전", "5분 전", "3시간 전", "2일 전", then the date itself. */
public class UserTimeFormatter {
    public Context context;

    public String formatRelative(Date date) {
        // Rounded down: 59 seconds gives 0 (방금 전), 90 minutes gives 1시간 전; a future date gives a
        // negative count, so 방금 전.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000L;
        if (minutes < 1) return "방금 전";
        if (minutes < 60) return minutes + "분 전";
        if (minutes < 24 * 60) return (minutes / 60) + "시간 전";
        if (minutes < 7 * 24 * 60) return (minutes / (24 * 60)) + "일 전";
        return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }
}
