/*
 * Password change body holding an old and a new password. The one-argument constructor sets only
 * newPassword and leaves oldPassword null, as does the empty constructor for both fields.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

public class PasswordChangeRequest {
    @SerializedName("oldPassword")
    private String oldPassword;
    @SerializedName("newPassword")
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
