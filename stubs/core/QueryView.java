package core;

/** Stands in for Firestore's ViewSnapshot (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class QueryView {
}
