/*
 * JSON request body that Gson writes from its five string fields, under the names shown; it has no
 * getters.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

public class RegisterUserRequest {
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;
    @SerializedName("appType")
    private String appType;
    @SerializedName("appName")
    private String appName;
    @SerializedName("appVersion")
    private String appVersion;

    /**
     * Under Gson's default settings, any argument passed as null is left out of the JSON rather
     * than sent as null.
     */
    public RegisterUserRequest(String mobile, String bluetoothAddress, String appType, String appName, String appVersion) {
        this.mobile = mobile;
        this.bluetoothAddress = bluetoothAddress;
        this.appType = appType;
        this.appName = appName;
        this.appVersion = appVersion;
    }
}
