package q7;

import com.google.firebase.firestore.EventListener;

/** Stands in for Firestore's AsyncEventListener (obf q7.d_2; not served): c = muted, b = the user's listener. */
public class d_2 {
    public volatile boolean c;
    public EventListener b;
}
