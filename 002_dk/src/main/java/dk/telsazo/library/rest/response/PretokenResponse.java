/*
 * Reply carrying a pretoken and a mobile number, read through getters and null when missing from
 * the JSON.
 */
package dk.telsazo.library.rest.response;

import com.google.gson.annotations.SerializedName;

public class PretokenResponse {
    @SerializedName("mobile")
    private String mobile;

    @SerializedName("pretoken")
    private String pretoken;

    public String getMobile() {
        return mobile;
    }

    public String getPretoken() {
        return pretoken;
    }
}
