/*
 * Builds a new raw HashMap that holds only the one given key and value.
 */
package com.solrolio.bringnt.Activity;

import java.util.HashMap;

public final class MapUtils {

    public static HashMap createSingleEntryMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

}
