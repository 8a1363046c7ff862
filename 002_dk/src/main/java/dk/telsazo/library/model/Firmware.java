package dk.telsazo.library.model;

import unnamed.JsonName;

/**
 * Firmware image metadata. version is an Integer and may be null, so callers that unbox it need to
 * check it first.
 */
public class Firmware {
    public enum DfuType {
        @JsonName("BINARY") BINARY,
        @JsonName("ZIP") ZIP,
    }

    @JsonName("id") private Long firmwareId;
    @JsonName("version") private Integer version;
    @JsonName("image") private String image;
    @JsonName("hash") private String hash;
    @JsonName("dfuType") private DfuType dfuType;
    @JsonName("confirmationToken") private String confirmationToken;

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
