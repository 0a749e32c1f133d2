package g8;

/** Stands in for Firebase Messaging's RPC client (obf g8.r_2, not served by this name). */
public class r_2 {
}
