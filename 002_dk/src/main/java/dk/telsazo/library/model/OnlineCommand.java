package dk.telsazo.library.model;

import unnamed.JsonName;

/**
 * Request payload filled through setters, with no getters. Any field whose setter is never called
 * stays null.
 */
public class OnlineCommand {

    public enum OnlineSourceType {
        @JsonName("USER") USER,
        @JsonName("LOCKSMITH") LOCKSMITH,
        @JsonName("PRIVATE") PRIVATE,
        @JsonName("DIRECT") DIRECT,
    }

    @JsonName("onlineSourceType") private OnlineSourceType onlineSourceType;
    @JsonName("installJobId") private Long installJobId;
    @JsonName("installJobAddressId") private Long installJobAddressId;
    @JsonName("qrCode") private String qrCode;
    @JsonName("unitBluetoothAddress") private String unitBluetoothAddress;
    @JsonName("clientBluetoothAddress") private String clientBluetoothAddress;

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
