package textutil;

/** Stands in for an outlined string concatenation (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public final class TextConcat {
    public static String concat(String first, String second) {
        return first + second;
    }
}
