/*
 * The user in the login reply, with only its numeric id read, which is 0 when absent.
 */
package dk.telsazo.lib.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    private long id;

    public long getId() {
        return id;
    }
}
