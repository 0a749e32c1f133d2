/*
 * Appends the characters of source from start up to, but not including, end, followed by suffix,
 * to target.
 */
package com.solrolio.bringnt.Activity;

public final class StringAppendUtil {
    public static void appendSubstring(String source, int start, int end, StringBuilder target, String suffix) {
        target.append(source.substring(start, end));
        target.append(suffix);
    }
}
