/*
 * Appends a locale-formatted string to the builder, then returns the builder's entire contents,
 * not just the new part.
 */
package com.solrolio.bringnt.Activity;

import java.util.Locale;

public final class FormatUtils {

    public static String appendFormatted(Locale locale, String format, Object[] args, StringBuilder builder) {
        builder.append(String.format(locale, format, args));
        return builder.toString();
    }
}
