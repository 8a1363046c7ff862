/*
 * Carries a numeric command, a random byte challenge and a Bluetooth address as a JSON request
 * body.
 */
package dk.telsazo.library.rest.request;

import dk.telsazo.library.util.Base642;

import com.google.gson.annotations.SerializedName;

public class CommandRequest {
    @SerializedName("command")
    private int command;
    @SerializedName("random")
    private String random;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;

    @SuppressWarnings("unused")
    private CommandRequest() {
        // Hide no arg constructor
    }

    public CommandRequest(int command, byte[] random, String bluetoothAddress ) {
        this.command = command;
        // The random bytes are sent as Base64 with no line breaks, and a null or empty array gives
        // an empty string.
        this.random = Base642.encode(random, false);
        this.bluetoothAddress = bluetoothAddress;

    }
}
