package dk.telsazo.library.model;

import dk.telsazo.library.util.Base64;

import unnamed.JsonName;

public class EncryptedPacket {
    public enum NextAction {
        @JsonName("READ") READ,
        @JsonName("CLOSE") CLOSE,
    }

    @JsonName("token") private String token;
    @JsonName("nextAction") private NextAction nextAction;
    @JsonName("keyConfiguration") private UnitInfo keyConfiguration;
    /**
     * Held as Base64 text. getData decodes it again on every call.
     */
    @JsonName("data") private String data;

    public void setToken(String token) {
        this.token = token;
    }

    public UnitInfo getKeyConfiguration() {
        return keyConfiguration;
    }

    public NextAction getNextAction() {
        return nextAction;
    }

    public String getToken() {
        return token;
    }

    public byte[] getData() {
        // Null stays null in both directions; it never becomes an empty array or an empty string.
        if (data == null) return null;
        return Base64.decode(data);
    }

    public void setData(byte[] data) {
        if (data == null) this.data = null;
        else this.data = Base64.encode(data, true);
    }
}
