/*
 * Holds the fields of an app login call, each sent as JSON under its @SerializedName key. Two
 * constructors cover two login styles: a pretoken with a code, or username, customer id and
 * password. The no-argument constructor and the setters fill the app name, type, version and
 * Bluetooth address afterwards. Any field not set stays null.
 */
package dk.telsazo.library.rest.request;

import android.util.Log;

import dk.telsazo.library.model.login.Customer;

import com.google.gson.annotations.SerializedName;

public class AppLoginRequest {
    private static final String TAG = AppLoginRequest.class.getSimpleName();
    @SerializedName("username")
    private String username;
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("password")
    private String password;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;
    @SerializedName("pushToken")
    private String pushToken;
    @SerializedName("pretoken")
    private String pretoken;
    @SerializedName("code")
    private String code;
    @SerializedName("appName")
    private String appName;
    @SerializedName("appType")
    private String appType;
    @SerializedName("appVersion")
    private String appVersion;

    public AppLoginRequest(){

    }

    public void setAppName(String appName){
        this.appName=appName;
    }

    public void setAppType(String appType){
        this.appType = appType;
    }

    public void setAppVersion(String appVersion){
        this.appVersion = appVersion;
    }

    public void setBluetoothAddress(String bluetoothAddress){
        this.bluetoothAddress = bluetoothAddress;
    }

    /**
     * Pretoken-style login, so username, customer and password stay null.
     */
    public AppLoginRequest(String bluetoothAddress, String pretoken, String code, String pushToken) {
        this.bluetoothAddress = bluetoothAddress;
        this.pretoken = pretoken;
        this.code = code;
        this.pushToken = pushToken;
    }

    public AppLoginRequest(String username, String customer, String password,
                           String bluetoothAddress, String pushToken) {
        this.username = username;
        // The customer arrives as text and is parsed to a long, so "42" gives new Customer(42).
        // "0" leaves customer null. Non-numeric or null text throws NumberFormatException, which
        // is logged and also leaves customer null, so this constructor does not fail on bad
        // customer input.
        try {
            long customerIdAsLong = Long.parseLong(customer);
            if (customerIdAsLong != 0) {
                this.customer = new Customer(customerIdAsLong);
            }
        } catch (Exception e) {
            Log.e(TAG, "Invalid login parameter: customer", e);
        }
        this.password = password;
        this.bluetoothAddress = bluetoothAddress;
        this.pushToken = pushToken;
    }
}
