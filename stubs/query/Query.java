package query;

/** Stands in for the Firestore query the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class Query {
}
