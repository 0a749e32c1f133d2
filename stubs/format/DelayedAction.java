package format;

/** Stands in for a library's string helper (renamed, not served). */
public final class DelayedAction {
    public static String join(String a, String b, String c) {
        return a + b + c;
    }
}
