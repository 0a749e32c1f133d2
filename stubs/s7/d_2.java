package s7;

/** Stands in for Firestore's model Document (obf s7.d_2; not served): b = isFoundDocument, f = isNoDocument. */
public interface d_2 {
    boolean b();

    boolean f();
}
