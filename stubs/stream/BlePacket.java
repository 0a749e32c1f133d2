package stream;

/** Stands in for Firestore's ByteString, a stream token, that the app.sync fragment names BlePacket (renamed; Firestore is not served). */
public class BlePacket {
}
