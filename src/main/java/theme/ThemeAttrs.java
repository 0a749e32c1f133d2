/*
 * A single shared array of twelve values in ascending order; each entry is identified by its
 * position, not by a name.
 */
package theme;

//attribute resource ids
public final class ThemeAttrs {
    public static final int[] attrs = {
            16842948,
            16842987,
            16842993,
            2130968969,
            2130968970,
            2130968971,
            2130968972,
            2130968973,
            2130969119,
            2130969436,
            2130969481,
            2130969492
    };


}
