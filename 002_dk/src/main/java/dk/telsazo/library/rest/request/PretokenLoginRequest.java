/*
 * Login body pairing a pretoken string with a password, both sent as JSON fields under those
 * names.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

public class PretokenLoginRequest {
    @SerializedName("pretoken") private String pretoken;
    @SerializedName("password") private String password;

    public PretokenLoginRequest(String pretoken, String password) {
        this.pretoken = pretoken;
        this.password = password;
    }
}
