package app.auth;

/** Stands in for an auth API request (obf ec_2, not served). */
public class ec_2 extends ac_2 {
}
