/*
 * Provides eight shared instances of one class that acts as LiveData observer, value function,
 * cursor row mapper, context extractor, deferred handler, JSON object parser, failure listener and
 * task continuation. apply and parse branch on kind: apply maps a cursor row or a timeout error,
 * and parse reads a report file or delegates. then, extract and onChanged ignore kind. then turns
 * a failed task into a FirebaseFirestoreException, extract names the device form factor, and
 * onChanged only checks the value's type. onAvailable and onFailure do nothing.
 */
package com.solrolio.bringnt.Activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

import androidx.lifecycle.Observer;

import com.google.firebase.firestore.FirebaseFirestoreException;

import components.ComponentDefaults;
import deferred.DeferredValue;
import deferred.Result;
import encoding.ReportEncoder;
import eventstore.LocalEventStore;
import firestoreutil.FailureListener;
import firestoreutil.StatusUtil;
import report.ReportFile;
import reportjson.ReportJsonParser;
import rpc.RpcStatus;
import rpc.RpcStatusException;
import rpc.RpcStatusRuntimeException;
import storage.StorageException;
import tasks.TaskContinuation;
import tasks.Task;
import textutil.TextConcat;
import transport.PayloadEncoding;
import transport.ValueFunction;
import versioning.VersionComponents;

import java.io.IOException;
import java.util.Comparator;
import java.util.Objects;

// One class serving several callback interfaces; kind selects the behaviour where it differs
public final class MultiTypeCallback implements Observer<Object>, ValueFunction, LocalEventStore.RowMapper, VersionComponents.ContextExtractor, DeferredValue.Handler, ReportJsonParser.ObjectParser, FailureListener, TaskContinuation {
    /**
     * Each constant fixes one kind, and the methods act on that number, not on the constant's
     * name. For example, CURSOR_LONG_ONE (3) is the branch that returns null on an empty cursor.
     */
    public static final MultiTypeCallback DEFAULT_INSTANCE = new MultiTypeCallback(0);
    public static final MultiTypeCallback CURSOR_LONG_OR_NULL = new MultiTypeCallback(1);
    public static final MultiTypeCallback TIMEOUT_MAPPER = new MultiTypeCallback(2);
    public static final MultiTypeCallback CURSOR_LONG_ONE = new MultiTypeCallback(3);
    public static final MultiTypeCallback LONG_GETTER = new MultiTypeCallback(4);
    public static final MultiTypeCallback FILE_CONTENT_READER = new MultiTypeCallback(5);
    public static final MultiTypeCallback DEVICE_TYPE_RESOLVER = new MultiTypeCallback(6);
    public static final MultiTypeCallback BOOLEAN_SINK = new MultiTypeCallback(7);
    /**
     * Read by apply and parse to pick a branch; the other methods ignore it.
     */
    public final int kind;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 2:
                // Kind 2 never returns. It wraps the failure in a StorageException, so the caller
                // receives an exception instead of a value.
                Throwable e = (Throwable) obj;
                PayloadEncoding logger = LocalEventStore.DEFAULT_ENCODING;
                throw new StorageException("Timed out while trying to open db.", e);
            case 3:
                Cursor cursor = (Cursor) obj;
                PayloadEncoding logger2 = LocalEventStore.DEFAULT_ENCODING;
                boolean isBeforeFirst = false;
                // Kind 3 moves the cursor forward once. If a row exists its first column is
                // returned as a Long; if not, the result is null.
                if (cursor.moveToNext()) {
                    isBeforeFirst = true;
                }
                return isBeforeFirst ? Long.valueOf(cursor.getLong(0)) : null;
            case 8:
                // Kind 8 and the default, which covers kinds 1 and 4, read column 0 at the
                // cursor's current position without moving it, so the cursor must already be on a
                // row.
                return Long.valueOf(((Cursor) obj).getLong(0));
            default:
                return Long.valueOf(((Cursor) obj).getLong(0));
        }
    }

    @Override
    public final Object then(Task task) {
        try {
            Comparator comparator = StatusUtil.COMPARATOR;
            // A successful task passes its result through unchanged.
            if (task.isSuccessful()) {
                return (Void) task.getResult();
            }
            Throwable error = task.getException();
            // Exceptions carrying an RPC status are first replaced by the exception
            // StatusUtil.toException builds from that status.
            if (error instanceof RpcStatusException) {
                RpcStatus code = ((RpcStatusException) error).status;
                error = StatusUtil.toException(code);
            } else if (error instanceof RpcStatusRuntimeException) {
                RpcStatus code2 = ((RpcStatusRuntimeException) error).status;
                error = StatusUtil.toException(code2);
            }
            if (error instanceof FirebaseFirestoreException) {
                throw ((FirebaseFirestoreException) error);
            }
            // Any other error is wrapped with code UNKNOWN, keeping its message and the original
            // as the cause.
            throw new FirebaseFirestoreException(error.getMessage(), FirebaseFirestoreException.Code.UNKNOWN, error);
        } catch (Throwable th) {
            // The catch also receives the exceptions thrown above and rethrows them unchanged;
            // rethrow lets the checked FirebaseFirestoreException leave a method that declares
            // none.
            throw rethrow(th);
        }
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        switch (this.kind) {
            case 6:
                ReportEncoder serializedPrefix = ReportJsonParser.ENCODER;
                jsonReader.beginObject();
                String fileName = null;
                byte[] contents = null;
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    // getClass() throws NullPointerException if the name is null.
                    nextName.getClass();
                    if (!nextName.equals("filename")) {
                        if (!nextName.equals("contents")) {
                            jsonReader.skipValue();
                        } else {
                            String contentsBase64 = jsonReader.nextString();
                            // The contents arrive as Base64 text and are decoded to raw bytes
                            // before the null check.
                            contents = Base64.decode(contentsBase64, 2);
                            Objects.requireNonNull(contents, "Null contents");
                        }
                    } else {
                        fileName = jsonReader.nextString();
                        Objects.requireNonNull(fileName, "Null filename");
                    }
                }
                jsonReader.endObject();
                String str;
                // If only "filename" was present, contents stays null and the suffix becomes "
                // contents", so an IllegalStateException names the missing field. With both fields
                // present the ReportFile is built.
                if (fileName == null) {
                    str = " filename";
                } else {
                    str = "";
                }
                if (contents == null) {
                    str = TextConcat.concat(str, " contents");
                }
                if (str.isEmpty()) {
                    return new ReportFile(fileName, contents, null);
                }
                throw new IllegalStateException(TextConcat.concat("Missing required properties:", str));
            default:
                // Every other kind hands the object to the shared parser.
                return ReportJsonParser.parseObject(jsonReader);
        }
    }

    @Override
    public final String extract(Object obj) {
        Context context = (Context) obj;
        int i = Build.VERSION.SDK_INT;
        // The checks run in a fixed order and the first match wins, so a device that reports both
        // television and automotive gets "tv". No match gives "".
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            return "tv";
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            return "watch";
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            return "auto";
        }
        // The embedded feature is only queried on API 26 or later.
        if (i >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            return "embedded";
        }
        return "";
    }

    @Override
    public final void onChanged(Object bool) {
        boolean isResumed = MainActivity.isResumed;
        ((Boolean) bool).getClass();
    }

    public MultiTypeCallback(int i) {
        this.kind = i;
    }

    @Override
    public final void onAvailable(Result response) {
        // Reads the shared no-op handler but does no other work.
        DeferredValue.Handler<Object> handler = ComponentDefaults.NOOP_HANDLER;
    }

    /**
     * Failures reported here are ignored.
     */
    @Override
    public final void onFailure(Exception ex) {
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
