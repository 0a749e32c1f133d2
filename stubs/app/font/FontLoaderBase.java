package app.font;

/** Stands in for androidx.core's callback-with-handler (renamed, package-private in the served library): posts font results. */
public class FontLoaderBase {
}
