package g8;

/** Stands in for a Firebase Messaging topic operation (obf g8.l0_2, not served by this name); a_2 is told when its task completes. */
public class l0_2 {
    public interface a_2 {
        void a();
    }
}
