package app.auth;

/** Stands in for the options of a library request task (obf jd, not served). */
public class jd {
}
