package u6;

/** Stands in for a Crashlytics breadcrumb source interface (obf u6.a_2, not served). */
public interface a_2 {
    void e(v6.a_2 breadcrumbHandler);
}
