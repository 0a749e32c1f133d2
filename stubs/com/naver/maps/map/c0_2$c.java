package com.naver.maps.map;

/**
 * Stands in for the switch map the compiler makes for c0_2.d_2 (not served): the case number MapView's
 * touch code gives each state. 1 to 11 are moving states, 3 a long press, 12 and 13 a drag; the rest are idle.
 */
public class c0_2$c {
    public static final int[] $SwitchMap$com$naver$maps$map$c0_2$d_2 = new int[c0_2.d_2.values().length];

    static {
        int[] m = $SwitchMap$com$naver$maps$map$c0_2$d_2;
        c0_2.d_2[] moving = {c0_2.d_2.TOUCHSTART, c0_2.d_2.PINCHSTART, c0_2.d_2.LONGPRESS, c0_2.d_2.PINCH,
                c0_2.d_2.TILTSTART, c0_2.d_2.TILT, c0_2.d_2.TWOFINGER_TAP};
        for (int i = 0; i < moving.length; i++) {
            m[moving[i].ordinal()] = i + 1;
        }
        m[c0_2.d_2.DRAGSTART.ordinal()] = 12;
        m[c0_2.d_2.DRAG.ordinal()] = 13;
    }
}
