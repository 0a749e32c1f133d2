package app.auth;

/** Stands in for an auth API request (obf gc_2, not served). */
public class gc_2 extends ac_2 {
}
