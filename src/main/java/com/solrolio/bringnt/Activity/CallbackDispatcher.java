/*
 * Puts several unrelated callback interfaces behind one class and picks the behaviour with an
 * integer variant fixed at construction. Nine shared instances, numbered 0 to 8, are created once
 * and reused. Only a and c branch on the variant. then, onSuccess, e and onChanged behave the same
 * for every instance. In a, variant 1 runs a query and hands the cursor to l3.m_2.o together with
 * variantTwo, so variant 2 does the row mapping for variant 1's query.
 */
package com.solrolio.bringnt.Activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestoreException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CallbackDispatcher implements Observer, l3.m_2.b_2, i8.f_2.a_2, z6.a_2.a_3, Continuation, w7.k_2, OnSuccessListener {
    /**
     * Callers pass these shared instances by reference. They hold no state beyond the final
     * variant, so sharing them is harmless.
     */
    public static final CallbackDispatcher variantZero = new CallbackDispatcher(0);
    public static final CallbackDispatcher variantOne = new CallbackDispatcher(1);
    public static final CallbackDispatcher variantTwo = new CallbackDispatcher(2);
    public static final CallbackDispatcher variantThree = new CallbackDispatcher(3);
    public static final CallbackDispatcher variantFour = new CallbackDispatcher(4);
    public static final CallbackDispatcher variantFive = new CallbackDispatcher(5);
    public static final CallbackDispatcher variantSix = new CallbackDispatcher(6);
    public static final CallbackDispatcher variantSeven = new CallbackDispatcher(7);
    public static final CallbackDispatcher variantEight = new CallbackDispatcher(8);
    public final int variant;

    public CallbackDispatcher(int variant) {
        this.variant = variant;
    }
    
    @Override
    public Object a(Object object) {
        // Variants 1 and 2 have their own branches, and every other variant takes the default
        // branch.
        switch (this.variant) {
            case 1: {
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) object;
                // static reads below are kept for class initialization
                d3.b_2 logger = l3.m_2.t;
                // The join keeps only contexts that have at least one event row, and DISTINCT
                // collapses the repeats when a context has many events. The selected column order
                // (id, backend_name, priority, extras) is what variant 2 reads by index.
                return (List) l3.m_2.o(sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]), variantTwo);
            }
            case 2: {
                Cursor cursor = (Cursor) object;
                d3.b_2 logger = l3.m_2.t;
                ArrayList arrayList = new ArrayList();
                // Each row becomes one built object in cursor order. An empty cursor yields an
                // empty list, not null.
                while (cursor.moveToNext()) {
                    g3.i_2.a_2 contextBuilder = g3.i_2.a();
                    contextBuilder.b(cursor.getString(1));
                    // Column 1 is taken as a string, and column 2 is read as an int and converted
                    // by o3.a_2.b.
                    contextBuilder.c(o3.a_2.b(cursor.getInt(2)));
                    String extras = cursor.getString(3);
                    // A null extras column stays null. Otherwise it is Base64-decoded with flag 0,
                    // the default alphabet.
                    byte[] extrasBytes = extras == null ? null : Base64.decode(extras, 0);
                    g3.b_2.b_3 builder = (g3.b_2.b_3) contextBuilder;
                    builder.b = extrasBytes;
                    arrayList.add(builder.a());
                }
                return arrayList;
            }
            default: {
                // Variant 0 and variants 3 to 8 all read column 0 of the current row as a long.
                Cursor cursor = (Cursor) object;
                int unusedFlag = r7.g0_2.m;
                return cursor.getLong(0);
            }
        }
    }

    @Override
    public Object then(Task task) throws FirebaseFirestoreException {
        s7.d_2 document = (s7.d_2) task.getResult();
        // When b() is false, a true f() makes the result null and a false f() throws UNAVAILABLE.
        // When b() is true, the document is returned unchanged.
        if (!document.b()) {
            if (document.f()) {
                document = null;
                return document;
            }
            throw new FirebaseFirestoreException("Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)", FirebaseFirestoreException.Code.UNAVAILABLE);
        }
        return document;
    }

    @Override
    public void onSuccess(Object object) {
        ((g9.f_2) object).a();
    }

    @Override
    public String e(Object object) {
        // A null ApplicationInfo yields an empty string rather than an exception.
        ApplicationInfo applicationInfo = ((Context) object).getApplicationInfo();
        if (applicationInfo != null) {
            // ApplicationInfo.minSdkVersion exists only from API 24, so older devices get an empty
            // string.
            if (Build.VERSION.SDK_INT >= 24) {
                int minSdkVersion = applicationInfo.minSdkVersion;
                return String.valueOf(minSdkVersion);
            }
            return "";
        }
        return "";
    }

    @Override
    public Object c(JsonReader jsonReader) throws IOException {
        // Variant 4 parses with z6.a_2.d, and every other variant parses with z6.a_2.a.
        switch (this.variant) {
            case 4: {
                return z6.a_2.d(jsonReader);
            }
        }
        return z6.a_2.a(jsonReader);
    }

    @Override
    public void onChanged(Object object) {
        // The value is only unboxed and changes no state.
        Boolean value = (Boolean) object;
        value.booleanValue();
    }
}
