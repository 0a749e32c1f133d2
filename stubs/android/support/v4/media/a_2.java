/*
 * Creates a StringBuilder that starts with the given text.
 */
package android.support.v4.media;

/** Stands in for a compiler-made string builder helper (obf a_2, not served). */
public final class a_2 {
    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
