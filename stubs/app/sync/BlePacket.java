package app.sync;

/** Stands in for Firestore's ByteString as MemoryStorage names it (renamed; Firestore is not served). */
public class BlePacket {
}
