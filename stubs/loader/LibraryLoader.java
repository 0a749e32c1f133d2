package loader;

import android.content.Context;

/** Stands in for a native library loader (renamed, not served): loads the library by name. */
public class LibraryLoader {
    public void loadLibrary(Context context, String library, String version, Object listener) {
        System.loadLibrary(library);
    }
}
