package dk.telsazo.library.rest.request;

import unnamed.JsonName;

public class PretokenLoginRequest {
    @JsonName("pretoken") private String pretoken;
    @JsonName("password") private String password;

    public PretokenLoginRequest(String pretoken, String password) {
        this.pretoken = pretoken;
        this.password = password;
    }
}
