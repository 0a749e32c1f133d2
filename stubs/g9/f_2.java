package g9;

/** Stands in for a Firebase component value CallbackDispatcher hands on (obf g9.f_2; not served). */
public interface f_2 {
    void a();
}
