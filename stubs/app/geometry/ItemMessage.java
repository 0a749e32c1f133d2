package app.geometry;

/** Stands in for the protobuf-lite message ItemListMessage lists (renamed, not served). */
public class ItemMessage implements BaseMessage {
}
