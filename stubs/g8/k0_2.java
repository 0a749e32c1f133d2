package g8;

/** Stands in for a Firebase Messaging constant holder (obf g8.k0_2, not served by this name). */
public class k0_2 {
    public static int b;
}
