package app.auth;

/** Stands in for an auth API request (obf cc_2, not served). */
public class cc_2 extends ac_2 {
}
