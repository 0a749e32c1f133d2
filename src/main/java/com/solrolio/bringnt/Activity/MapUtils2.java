package com.solrolio.bringnt.Activity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class MapUtils2 {

    /**
     * Returns an insertion-ordered copy of source. map must not be null; str names it in the error.
     */
    public static LinkedHashMap copyMapChecked(Map map, String str, Map source) {
        Objects.requireNonNull(map, str);
        return new LinkedHashMap(source);
    }
}
