package app.geometry;

/** Stands in for protobuf-lite's MessageLiteOrBuilder (renamed, not served). */
public interface BaseMessageOrBuilder {
}
