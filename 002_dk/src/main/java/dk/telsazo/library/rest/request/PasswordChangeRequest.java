package dk.telsazo.library.rest.request;

import unnamed.JsonName;

public class PasswordChangeRequest {
    @JsonName("oldPassword")
    private String oldPassword;
    @JsonName("newPassword")
    private String newPassword;

    private static final String TAG = PasswordChangeRequest.class.getSimpleName();
    public PasswordChangeRequest() {

    }
    public PasswordChangeRequest(String newPassword) {
        this.newPassword = newPassword;
    }

    public PasswordChangeRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }


}
