package loading;

/** Stands in for the image loader's load options (renamed, not served in this shape). */
public class LoadOptions {
}
