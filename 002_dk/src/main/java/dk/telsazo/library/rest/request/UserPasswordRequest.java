/*
 * Pairs a User object with a password as a JSON body. The no-argument constructor leaves both
 * fields null.
 */
package dk.telsazo.library.rest.request;

import dk.telsazo.library.model.login.User;

import com.google.gson.annotations.SerializedName;

public class UserPasswordRequest{
    @SerializedName("user")
    private User user;
    @SerializedName("password")
    private String password;

    private static final String TAG = UserPasswordRequest.class.getSimpleName();


    public UserPasswordRequest(){
    }

    public UserPasswordRequest(User user, String password){
        this.user = user;
        this.password = password;
    }
}
