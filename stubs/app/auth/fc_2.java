package app.auth;

/** Stands in for an auth API request (obf fc_2, not served). */
public class fc_2 extends ac_2 {
}
