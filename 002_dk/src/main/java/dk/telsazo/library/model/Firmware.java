/*
 * Firmware entry read from JSON: id, version, image, hash, a dfuType of BINARY or ZIP, and a
 * confirmation token. Only the id, version, dfuType and token have getters; the image and hash are
 * held but not exposed here.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

public class Firmware {
    public enum DfuType {
        @SerializedName("BINARY") BINARY,
        @SerializedName("ZIP") ZIP,
    }

    @SerializedName("id") private Long firmwareId;
    @SerializedName("version") private Integer version;
    @SerializedName("image") private String image;
    @SerializedName("hash") private String hash;
    @SerializedName("dfuType") private DfuType dfuType;
    @SerializedName("confirmationToken") private String confirmationToken;

    public String getConfirmationToken() {
        return confirmationToken;
    }

    public DfuType getDfuType() {
        return dfuType;
    }

    public Long getFirmwareId() {
        return firmwareId;
    }

    public Integer getVersion() {
        return version;
    }
}
