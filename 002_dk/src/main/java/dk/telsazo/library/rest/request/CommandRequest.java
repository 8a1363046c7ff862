package dk.telsazo.library.rest.request;

import dk.telsazo.library.util.Base642;

import unnamed.JsonName;

public class CommandRequest {
    @JsonName("command")
    private int command;
    @JsonName("random")
    private String random;
    @JsonName("bluetoothAddress")
    private String bluetoothAddress;

    @SuppressWarnings("unused")
    private CommandRequest() {
        // Hide no arg constructor
    }

    public CommandRequest(int command, byte[] random, String bluetoothAddress ) {
        this.command = command;
        this.random = Base642.encode(random, false);
        this.bluetoothAddress = bluetoothAddress;

    }
}
