package w7;

/** Stands in for a Firestore callback interface the merged CallbackDispatcher implements (obf w7.k_2; not served). */
public interface k_2 {
}
