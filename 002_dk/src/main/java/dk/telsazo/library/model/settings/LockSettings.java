/*
 * Lock configuration holding a LockType and a LockDirection, filled by Gson or by setters. It is
 * parcelled as two ordinals, type first and then direction, with -1 standing for null.
 */
package dk.telsazo.library.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LockSettings implements Parcelable {

    @SerializedName("lockType")
    private LockType lockType;

    @SerializedName("lockDirection")
    private LockDirection lockDirection;

    public LockSettings() {
    }

    public LockDirection getLockDirection() {
        return lockDirection;
    }

    public LockType getLockType() {
        return lockType;
    }

    public void setLockDirection(LockDirection lockDirection) {
        this.lockDirection = lockDirection;
    }

    public void setLockType(LockType lockType) {
        this.lockType = lockType;
    }

    public boolean isConfigured() {
        // Both fields must be set. Example: BOLT with a null direction gives false, and
        // Settings.isLockSettingsValid passes that result on.
        return lockType != null && lockDirection != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor, which reads the type int before the direction
        // int.
        dest.writeInt(this.lockType == null ? -1 : this.lockType.ordinal());
        dest.writeInt(this.lockDirection == null ? -1 : this.lockDirection.ordinal());
    }

    protected LockSettings(Parcel in) {
        int tmpLockType = in.readInt();
        // Indexes values() with the parcelled ordinal, so the writer and the reader need the same
        // constant order.
        this.lockType = tmpLockType == -1 ? null : LockType.values()[tmpLockType];
        int tmpLockDirection = in.readInt();
        this.lockDirection = tmpLockDirection == -1 ? null : LockDirection.values()[tmpLockDirection];
    }

    public static final Creator<LockSettings> CREATOR = new LockSettingsCreator();
}
