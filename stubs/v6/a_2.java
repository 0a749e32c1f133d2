package v6;

/** Stands in for a Crashlytics breadcrumb handler (obf v6.a_2, not served). */
public interface a_2 {
    void a(String breadcrumb);
}
