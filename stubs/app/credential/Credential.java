package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

/** Stands in for Play services' sign-in Credential (renamed, not served): an id, written as one string. */
public class Credential implements Parcelable {
    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            return new Credential(in.readString());
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };
    public final String id;

    public Credential(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
    }
}
