package app.auth;

/** Stands in for the session a library Handle returns (renamed, not served). */
public class Session {
}
