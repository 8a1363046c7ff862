package dk.telsazo.library.rest.response;

import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;

import unnamed.JsonName;

public class ConfigResponse {
	private static final String TAG = ConfigResponse.class.getSimpleName();
	@JsonName("securityConfig")
	private SessionSettings securityConfig;
	@JsonName("mobileConfig")
	private MobileConfig mobileConfig;
	@JsonName("user")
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
