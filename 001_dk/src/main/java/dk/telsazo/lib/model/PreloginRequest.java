/*
 * The first login step body, carrying the username, customer id and password, written by Gson.
 */
package dk.telsazo.lib.model;

import com.google.gson.annotations.SerializedName;

public class PreloginRequest {

    @SerializedName("username")
    private String username;
    /**
     * Sent under the JSON key department, unlike LoginRequest, which uses customer.
     */
    @SerializedName("department")
    private Long customer;
    @SerializedName("password")
    private String password;

    public PreloginRequest() {
    }

    public PreloginRequest(String username, Long customer, String password) {
        this.username = username;
        this.customer = customer;
        this.password = password;
    }
}
