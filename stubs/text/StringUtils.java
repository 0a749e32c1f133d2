package text;

/** Stands in for a library's string helper (renamed, not served). */
public final class StringUtils {
    public static String concat(String a, String b) {
        return a + b;
    }
}
