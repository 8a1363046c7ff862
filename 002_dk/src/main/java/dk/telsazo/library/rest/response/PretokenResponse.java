package dk.telsazo.library.rest.response;

import unnamed.JsonName;

public class PretokenResponse {
    @JsonName("mobile")
    private String mobile;

    @JsonName("pretoken")
    private String pretoken;

    public String getMobile() {
        return mobile;
    }

    public String getPretoken() {
        return pretoken;
    }
}
