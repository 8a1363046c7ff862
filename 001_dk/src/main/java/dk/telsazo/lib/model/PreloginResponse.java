/*
 * The prelogin reply, holding the pretoken that the five-argument LoginRequest constructor takes
 * and a mobile string.
 */
package dk.telsazo.lib.model;

import com.google.gson.annotations.SerializedName;

public class PreloginResponse {

    @SerializedName("pretoken")
    private String pretoken;
    @SerializedName("mobile")
    private String mobile;

    public String getPretoken() {
        return pretoken;
    }

    public String getMobile() {
        return mobile;
    }
}
