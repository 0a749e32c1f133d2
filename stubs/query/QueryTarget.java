package query;

/** Stands in for Firestore's query Target the app.sync fragment keys its entries by (renamed; Firestore is not served). */
public class QueryTarget {
}
