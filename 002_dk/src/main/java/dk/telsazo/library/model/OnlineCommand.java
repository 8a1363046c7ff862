/*
 * Holds a JSON command that records where an online request comes from (user, locksmith, private
 * or direct), along with install job and address ids, a QR code and the Bluetooth addresses of the
 * unit and the client. The class has setters but no getters, so its values leave the object only
 * through field-based serialization such as Gson's. installJobId has no setter and keeps its
 * default unless it is filled some other way.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

public class OnlineCommand {

    public enum OnlineSourceType {
        @SerializedName("USER") USER,
        @SerializedName("LOCKSMITH") LOCKSMITH,
        @SerializedName("PRIVATE") PRIVATE,
        @SerializedName("DIRECT") DIRECT,
    }

    @SerializedName("onlineSourceType") private OnlineSourceType onlineSourceType;
    @SerializedName("installJobId") private Long installJobId;
    @SerializedName("installJobAddressId") private Long installJobAddressId;
    @SerializedName("qrCode") private String qrCode;
    @SerializedName("unitBluetoothAddress") private String unitBluetoothAddress;
    @SerializedName("clientBluetoothAddress") private String clientBluetoothAddress;

    public void setClientBluetoothAddress(String clientBluetoothAddress) {
        this.clientBluetoothAddress = clientBluetoothAddress;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setUnitBluetoothAddress(String unitBluetoothAddress) {
        this.unitBluetoothAddress = unitBluetoothAddress;
    }

    public void setOnlineSourceType(OnlineSourceType onlineSourceType) {
        this.onlineSourceType = onlineSourceType;
    }

    public void setInstallJobAddressId(Long installJobAddressId) {
        this.installJobAddressId = installJobAddressId;
    }
}
