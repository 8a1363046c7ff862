package dk.telsazo.library.rest.request;

import dk.telsazo.library.model.login.User;

import unnamed.JsonName;

public class UserPasswordRequest{
    @JsonName("user")
    private User user;
    @JsonName("password")
    private String password;

    private static final String TAG = UserPasswordRequest.class.getSimpleName();


    public UserPasswordRequest(){
    }

    public UserPasswordRequest(User user, String password){
        this.user = user;
        this.password = password;
    }
}
