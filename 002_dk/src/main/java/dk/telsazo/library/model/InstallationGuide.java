/*
 * Guide descriptor with a type and a subtype, parcelled as two ints that hold the enum ordinals,
 * or -1 for null.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InstallationGuide implements Parcelable {
    public enum Type {
        @SerializedName("motorlock") MOTORLOCK,
        @SerializedName("keybox") KEYBOX,
    }

    public enum Subtype {
        /**
         * The JSON value 5.2 is not a legal Java identifier, so the constant uses this name and
         * SerializedName maps it to the JSON value.
         */
        @SerializedName("5.2") _5_2,
    }

    @SerializedName("type") private Type type;
    @SerializedName("subtype") private Subtype subtype;

    public InstallationGuide() {}

    public Subtype getSubtype() {
        return subtype;
    }

    public Type getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Example: KEYBOX with subtype _5_2 writes 1 and then 0, and the constructor reads them in
        // the same order. Adding constants only at the end of an enum keeps existing ordinals
        // valid.
        out.writeInt(type == null ? -1 : type.ordinal());
        out.writeInt(subtype != null ? subtype.ordinal() : -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected InstallationGuide(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        int tmpSubtype = in.readInt();
        this.subtype = tmpSubtype != -1 ? Subtype.values()[tmpSubtype] : null;
    }

    public static final Parcelable.Creator<InstallationGuide> CREATOR = new InstallationGuideCreator();
}
