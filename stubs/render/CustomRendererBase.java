package render;

/** Stands in for the Naver map SDK's custom renderer base class (renamed, not served): MapView accepts subclasses named in its attributes. */
public abstract class CustomRendererBase {
}
