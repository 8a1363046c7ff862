/*
 * The login request body, written by Gson under the annotated names. Its three constructors cover
 * three forms: username, customer and password with the device address; app name and version
 * alone; and the device address with a pretoken and code, where the pretoken is the one
 * PreloginResponse returns. appType is never set by a constructor and goes in the body only after
 * setAppType is called.
 */
package dk.telsazo.lib.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    /**
     * The Java field is login but the JSON key is username.
     */
    @SerializedName("username")
    private String login;
    @SerializedName("customer")
    private Long customer;
    @SerializedName("password")
    private String password;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;

    @SerializedName("appName")
    private String appName;

    @SerializedName("appVersion")
    private String appVersion;

    /**
     * Has no getter; only setAppType writes it.
     */
    @SerializedName("appType")
    private String appType;

    /**
     * pretoken and code are set only by the five-argument constructor.
     */
    @SerializedName("pretoken")
    private String pretoken;

    @SerializedName("code")
    private String code;

    public LoginRequest() {
    }

    /**
     * The password is stored for the body but has no getter.
     */
    public LoginRequest(String login, Long customer, String password, String bluetoothAddress, String appName, String appVersion) {
        this.login = login;
        this.customer = customer;
        this.password = password;
        this.bluetoothAddress = bluetoothAddress;
        this.appName = appName;
        this.appVersion = appVersion;
    }

    /**
     * Leaves every credential and address field null, carrying only the app details.
     */
    public LoginRequest(String appName, String appVersion) {
        this.appName = appName;
        this.appVersion = appVersion;
    }

    public LoginRequest(String bluetoothAddress, String appName, String appVersion, String pretoken, String code) {
        this.bluetoothAddress = bluetoothAddress;
        this.appName = appName;
        this.appVersion = appVersion;
        this.pretoken = pretoken;
        this.code = code;
    }

    public String getLogin() {
        return login;
    }

    public Long getCustomer() {
        return customer;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPretoken() {
        return pretoken;
    }

    public String getCode() {
        return code;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
