package dk.telsazo.lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * One access log entry sent to the server: the sync time, the door unit, the log code (24 door
 * found, 1/2 opened/locked, +100 on failure) and the command's confirmation token.
 */
public class ServerLog {

    @SerializedName("date")
    private long time;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;
    @SerializedName("type")
    private int type;
    @SerializedName("message")
    private String message;
    @SerializedName("confirmationToken")
    private String confirmationToken;

    public ServerLog(long time, String bluetoothAddress, int type, String message, String confirmationToken) {
        this.time = time;
        this.bluetoothAddress = bluetoothAddress;
        this.type = type;
        this.message = message;
        this.confirmationToken = confirmationToken;
    }

    public long getTime() {
        return time;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getConfirmationToken() {
        return confirmationToken;
    }
}
