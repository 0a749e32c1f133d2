package app.auth;

/** Stands in for a marker interface of the merged library class ProjTask (obf n1_2); it has no members the code calls. */
public interface n1_2 {
}
