/*
 * Rebuilds a TokenPair from a safe parcel by reading tagged fields until the end given by the
 * object header. Fields 1 and 2 fill two strings and field 3 a Credential; any field missing from
 * the parcel stays null.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.credential.Credential;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TokenParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the position where this object's data ends, which bounds the loop below.
        int num = SafeParcelReader.validateObjectHeader(parcel);
        String str1 = null;
        String str2 = null;
        Credential credential = null;
        while (parcel.dataPosition() < num) {
            int i = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (i & 0xffff) {
                case 1:
                    str1 = SafeParcelReader.createString(parcel, i);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(parcel, i);
                    break;
                case 3:
                    credential = SafeParcelReader.createParcelable(parcel, i, Credential.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their stored size, so extra fields do not break
                    // reading.
                    SafeParcelReader.skipUnknownField(parcel, i);
                    break;
            }
        }
        // Fails if reading went past the end the header gave.
        SafeParcelReader.ensureAtEnd(parcel, num);
        // The fields are passed in id order, so a parcel missing some of them still builds a pair
        // with nulls.
        return new TokenPair(
                str1,
                str2,
                credential
        );
    }

    @Override
    public final Object[] newArray(int i) {
        // Lets Android create typed arrays when reading lists of this parcelable.
        return new TokenPair[i];
    }
}
