/*
 * Configuration reply exposing session security settings, mobile configuration and the user
 * through getters. It has no setters or defaults, so any field missing from the JSON stays null.
 */
package dk.telsazo.library.rest.response;

import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {
	private static final String TAG = ConfigResponse.class.getSimpleName();
	@SerializedName("securityConfig")
	private SessionSettings securityConfig;
	@SerializedName("mobileConfig")
	private MobileConfig mobileConfig;
	@SerializedName("user")
	private User user;

	public MobileConfig getMobileConfig() {
		return mobileConfig;
	}

	public SessionSettings getSecurityConfig() {
		return securityConfig;
	}

	public User getUser() {
		return user;
	}
}
