/*
 * Wraps one string so it can be sent as a safe parcel, written as field 1 inside an object header.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TextParcel extends AbstractSafeParcelable {
    /**
     * Android uses this to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<TextParcel> CREATOR = new TextParcelCreator();
    public final String text;

    public TextParcel(String text) {
        this.text = text;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position lets the header's length be filled in once the fields are written.
        int pos = SafeParcelWriter.beginObjectHeader(parcel);
        // Passing false means a null string is left out rather than written as a null field.
        SafeParcelWriter.writeString(parcel, 1, text, false);
        SafeParcelWriter.finishObjectHeader(parcel, pos);
    }
}
