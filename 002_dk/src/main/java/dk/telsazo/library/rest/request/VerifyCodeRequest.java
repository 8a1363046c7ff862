/*
 * Sends a pretoken and the code to check against it, optionally with a User object. The
 * two-argument constructor leaves user null, and Gson omits null fields from its output by
 * default.
 */
package dk.telsazo.library.rest.request;

import dk.telsazo.library.model.login.User;

import com.google.gson.annotations.SerializedName;

public class VerifyCodeRequest {
    @SerializedName("pretoken")
    private String pretoken;
    @SerializedName("code")
    private String code;
    @SerializedName("user")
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
