package app.auth;

/** Stands in for a library object one ProjTask role holds (obf e8_2, not served). */
public class e8_2 {
}
