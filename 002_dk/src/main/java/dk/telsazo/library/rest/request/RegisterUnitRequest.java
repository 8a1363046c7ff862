/*
 * JSON request body that Gson writes from its fields, under the serialized names shown; it has no
 * getters.
 */
package dk.telsazo.library.rest.request;

import dk.telsazo.library.model.login.Customer;

import com.google.gson.annotations.SerializedName;

/**
 * The fields are set only in the constructor. Null strings or a null customer are left out by
 * Gson's default settings, while force is always written.
 */
public class RegisterUnitRequest {
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;
    @SerializedName("token")
    private String token;
    @SerializedName("name")
    private String name;
    @SerializedName("force")
    private boolean force;

    public RegisterUnitRequest(Customer customer, String bluetoothAddress, String token, String name, boolean force) {
        this.customer = customer;
        this.bluetoothAddress = bluetoothAddress;
        this.token = token;
        this.name = name;
        this.force = force;
    }
}
