package q7;

/** Stands in for Firestore's Target (obf q7.f0_2; not served). */
public class f0_2 {
}
