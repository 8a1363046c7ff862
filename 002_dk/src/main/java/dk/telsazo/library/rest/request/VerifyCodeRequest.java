package dk.telsazo.library.rest.request;

import dk.telsazo.library.model.login.User;

import unnamed.JsonName;

public class VerifyCodeRequest {
    @JsonName("pretoken")
    private String pretoken;
    @JsonName("code")
    private String code;
    @JsonName("user")
    private User user;

    public VerifyCodeRequest(String pretoken, String code, User user){
        this.pretoken = pretoken;
        this.code = code;
        this.user = user;
    }

    public VerifyCodeRequest(String pretoken, String code){
        this.pretoken = pretoken;
        this.code = code;
    }
}
