/*
 * Makes a read-only snapshot of a LinkedHashMap: entries are copied in insertion order into a new
 * map, so later changes to the source do not show through.
 */
package com.solrolio.bringnt.Activity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Helper class for map operations
 */
public final class MapUtils3 {
    public static Map unmodifiableCopy(LinkedHashMap sourceMap, String message) {
        Map copy = Collections.unmodifiableMap(new LinkedHashMap<>(sourceMap));
        Objects.requireNonNull(copy, message);
        return copy;
    }
}
