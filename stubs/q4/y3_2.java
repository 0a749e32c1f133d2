package q4;

import android.content.ContentResolver;
import android.net.Uri;

/** Stands in for a Play services measurement config source (obf q4.y3_2, not served): a content URI and the key/value columns it holds. */
public class y3_2 {
    public static final String[] h = {"key", "value"};
    public ContentResolver a;
    public Uri b;
}
