package firestoreutil;

import com.google.firebase.firestore.FirebaseFirestoreException;
import java.util.Comparator;
import rpc.RpcStatus;

/** Stands in for Firestore's status-to-exception helper (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public final class StatusUtil {
    public static final Comparator<String> COMPARATOR = Comparator.naturalOrder();

    public static FirebaseFirestoreException toException(RpcStatus status) {
        FirebaseFirestoreException.Code[] codes = FirebaseFirestoreException.Code.values();
        FirebaseFirestoreException.Code code = status.code >= 0 && status.code < codes.length ? codes[status.code] : FirebaseFirestoreException.Code.UNKNOWN;
        return new FirebaseFirestoreException(status.description, code);
    }
}
