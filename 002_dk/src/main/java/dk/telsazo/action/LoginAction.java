/*
 * Bundles login input in one of three forms: username, password and token with a login type; a
 * code with a login type; or a code alone. Any field the chosen constructor does not set stays
 * null; for example, the code-only form leaves the login type null. Remember-me starts false and
 * is the only value that can change after construction.
 */
package dk.telsazo.action;

import dk.telsazo.ui.activity.login.LoginType;

public class LoginAction {
    private String username;
    private String password;
    private String token;
    private String code;
    private LoginType loginType;
    private boolean rememberMe = false;

    public LoginAction(String username, String password, String token, LoginType loginType) {
        this.username = username;
        this.password = password;
        this.token = token;
        this.loginType = loginType;
    }

    public LoginAction(String code, LoginType loginType) {
        this.code = code;
        this.loginType = loginType;
    }

    public LoginAction(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getCode() {
        return code;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }
}
