package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Stands in for TextParcel's parcel creator (renamed, not served): reads field 1, the text. */
public final class TextParcelCreator implements Parcelable.Creator<TextParcel> {
    @Override
    public TextParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 1) {
                text = SafeParcelReader.createString(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TextParcel(text);
    }

    @Override
    public TextParcel[] newArray(int size) {
        return new TextParcel[size];
    }
}
