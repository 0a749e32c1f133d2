/*
 * Manages one fixed camera output file in the app's external pictures folder, shared through the
 * FileProvider authority. Turns picked image Uris into file paths, copying them into the cache
 * when needed.
 */
package app.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Files of the accident photos: the camera's output file and a readable path for a picked image. */
public class FileUtils {
    /**
     * Must match the provider authority declared for the app, because getUriForFile and the check
     * in getPathFromUri both depend on it.
     */
    public static final String AUTHORITY = "com.solrolio.bringnt.fileprovider";

    private static File avatarFile(Context context) {
        // The name never changes, so each capture replaces the last one.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "avatar.jpg");
    }

    /** The Uri the camera writes to; create starts with no old photo in the file. */
    public static Uri getAvatarUri(Context context, boolean create) {
        File file = avatarFile(context);
        // The result of delete is ignored, so a file that does not exist is fine.
        if (create) file.delete();
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    /** A file path for the image: the camera file itself, or a copy of a picked content Uri in the cache. */
    public static String getPathFromUri(Context context, Uri uri) {
        // file Uris already carry a usable path.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Any Uri from this provider maps back to the camera file, whatever its path.
        if (AUTHORITY.equals(uri.getAuthority())) return avatarFile(context).getPath();
        // The time-stamped name keeps copies from overwriting each other; nothing here deletes
        // them.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop. A null stream throws
            // and is caught below.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return copy.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives null, and a partly written copy stays in the cache.
            return null;
        }
    }
}
