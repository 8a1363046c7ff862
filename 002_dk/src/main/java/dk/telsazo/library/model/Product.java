/*
 * Product description with an id, a BluetoothUnitMode and an InstallationGuide, read from JSON and
 * carried as a Parcelable.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Product implements Parcelable {
    @SerializedName("id") private Long productId;
    @SerializedName("btMode") private BluetoothUnitMode bluetoothMode;
    @SerializedName("installationGuide") private InstallationGuide installationGuide;

    public Product() {}

    public BluetoothUnitMode getBluetoothMode() {
        return bluetoothMode;
    }

    public InstallationGuide getInstallationGuide() {
        return installationGuide;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(productId);
        // The mode is stored as its ordinal, or -1 for none. For example, DUAL writes 2, and the
        // constructor maps it back through BluetoothUnitMode.values(). Reordering that enum would
        // change the decoded modes.
        parcel.writeInt(bluetoothMode == null ? -1 : bluetoothMode.ordinal());
        parcel.writeParcelable(installationGuide, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the id, mode and guide in write order; any mismatch would misread every later field.
     */
    protected Product(Parcel parcel) {
        productId = (Long) parcel.readValue(Long.class.getClassLoader());
        int tmpBluetoothMode = parcel.readInt();
        this.bluetoothMode = tmpBluetoothMode == -1 ? null : BluetoothUnitMode.values()[tmpBluetoothMode];
        installationGuide = parcel.readParcelable(InstallationGuide.class.getClassLoader());
    }

    public static final Parcelable.Creator<Product> CREATOR = new ProductCreator();
}
