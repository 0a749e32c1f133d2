package encoding;

/** Stands in for the Crashlytics report encoder (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public interface ReportEncoder {
}
