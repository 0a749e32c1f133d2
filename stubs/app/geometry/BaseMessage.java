package app.geometry;

/** Stands in for protobuf-lite's MessageLite (renamed, not served). */
public interface BaseMessage {
}
