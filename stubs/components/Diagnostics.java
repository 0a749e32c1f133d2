package components;

/** Stands in for a library's shared logger holder (renamed, not served). */
public final class Diagnostics {
    public static final logging.Logger logger = new logging.Logger("Diagnostics");
}
