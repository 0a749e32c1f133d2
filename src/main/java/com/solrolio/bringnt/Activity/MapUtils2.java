package com.solrolio.bringnt.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils2 {

    /**
     * Returns an insertion-ordered copy of source. map and str go only to w.e_2.i.
     */
    public static LinkedHashMap copyMapChecked(Map map, String str, Map source) {
        w.e_2.i(map, str);
        return new LinkedHashMap(source);
    }
}
