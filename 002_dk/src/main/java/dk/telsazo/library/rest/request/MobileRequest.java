/*
 * Wraps a mobile number as the single "mobile" field of a JSON request.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

public class MobileRequest {
    @SerializedName("mobile")
    private String mobile;

    public MobileRequest(String mobile){
        this.mobile = mobile;
    }
}
