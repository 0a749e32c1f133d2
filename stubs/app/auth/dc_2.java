package app.auth;

/** Stands in for an auth API request (obf dc_2, not served). */
public class dc_2 extends ac_2 {
}
