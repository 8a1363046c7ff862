/*
 * Holds one log record for JSON exchange: a Bluetooth address, a timestamp, a numeric type, a
 * message, a confirmation token, optional encrypted bytes and a lazily built list of AnyObject
 * addenda. Addresses are normalized by BluetoothHelper on every set, and the received time stays
 * local.
 */
package dk.telsazo.library.model.log;

import android.util.Log;

import dk.telsazo.library.bluetooth.BluetoothHelper;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LogEntry {

    static {
        Log.class.getSimpleName();
    }

    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;
    @SerializedName("date")
    private Long date;
    @SerializedName("type")
    private Integer type;
    @SerializedName("message")
    private String message;
    @SerializedName("confirmationToken")
    private String confirmationToken;
    @SerializedName("addendum")
    private List<AnyObject> addendum;
    @SerializedName("encryptedValue")
    private byte[] encryptedValue;

    /**
     * Because the field is transient, Gson neither writes nor reads it, so it stays null until
     * setReceivedTime is called.
     */
    private transient Long receivedTime;

    public Long getReceivedTime() {
        return receivedTime;
    }

    public void setConfirmationToken(String confirmationToken) {
        this.confirmationToken = confirmationToken;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LogEntry() {
    }

    public LogEntry(long date, String bluetoothAddress, int type, String message, String confirmationToken, byte[] encryptedValue) {
        setDate(date);
        setBluetoothAddress(bluetoothAddress);
        setType(type);
        setMessage(message);
        setConfirmationToken(confirmationToken);
        setEncryptedValue(encryptedValue);
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        // Null passes through untouched, and any other value is replaced by BluetoothHelper's
        // normalized form, so the constructor and later calls store the same form.
        this.bluetoothAddress = bluetoothAddress == null ? bluetoothAddress : BluetoothHelper.normalizeAddress(bluetoothAddress);
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    /**
     * Only the address, message and type count, so a record holding just a date or token with type
     * 0 is still empty.
     */
    public boolean isEmpty() {
        return this.bluetoothAddress == null
                && this.message == null
                && (this.type == null || this.type == 0);
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void addAddendum(AnyObject r) {
        // The list is created on the first add, so an entry with no addenda keeps it null.
        if (this.addendum == null) {
            this.addendum = new ArrayList<>();
        }
        this.addendum.add(r);
    }

    public void setEncryptedValue(byte[] encryptedValue) {
        this.encryptedValue = encryptedValue;
    }

}
