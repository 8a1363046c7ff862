/*
 * Packet exchanged as JSON: a token, a next action of READ or CLOSE, a key configuration and a
 * data payload. The payload is stored as text. getData decodes it with Base642 on every call, and
 * setData encodes raw bytes into it. A null value passes through unchanged in both directions.
 */
package dk.telsazo.library.model;

import dk.telsazo.library.util.Base642;

import com.google.gson.annotations.SerializedName;

public class EncryptedPacket {
    public enum NextAction {
        @SerializedName("READ") READ,
        @SerializedName("CLOSE") CLOSE,
    }

    @SerializedName("token") private String token;
    @SerializedName("nextAction") private NextAction nextAction;
    @SerializedName("keyConfiguration") private UnitInfo keyConfiguration;
    @SerializedName("data") private String data;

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
        if (data == null) return null;
        return Base642.decode(data);
    }

    public void setData(byte[] data) {
        if (data == null) this.data = null;
        else this.data = Base642.encode(data, true);
    }
}
