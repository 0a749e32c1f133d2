/*
 * Writes name, separator and value into the builder; a null string appends "null".
 */
package app.model;

public final class ToStringUtil {

    public static void appendSegment(StringBuilder builder, String name, char separator, String value) {
        builder.append(name);
        builder.append(separator);
        builder.append(value);
    }
}
