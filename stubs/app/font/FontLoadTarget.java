package app.font;

/** Stands in for androidx.core's font request callback (renamed, not served by this name): told the outcome of a font request. */
public interface FontLoadTarget {
}
