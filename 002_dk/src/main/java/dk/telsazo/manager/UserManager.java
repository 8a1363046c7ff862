/*
 * Lazily created singleton that holds the login state and drives login, relogin, customer switch
 * and logout. The public login methods queue task objects on BackgroundExecutor.
 * LoginWithTokenTask calls back into loginWithSavedToken. The login methods call ApiClient2,
 * install the returned MobileConfig, User and SessionSettings, set the API token, persist token
 * and previous-user data in PreferenceStore, and report results or errors on the EventBus.
 * loggedIn and twoStepResponse are shared between these background tasks and callers, and logout
 * clears the session synchronously on the caller's thread.
 */
package dk.telsazo.manager;

import android.content.Context;
import android.telephony.TelephonyManager;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.rest.response.LoginResponse2;
import dk.telsazo.library.rest.response.PretokenResponse;
import dk.telsazo.model.PhoneNumber;
import dk.telsazo.model.StringPair;
import dk.telsazo.ui.activity.login.LoginType;

import java.io.IOException;

import unnamed.ApiClient2;
import unnamed.FlagState;
import unnamed.LoginCompletedEvent;
import unnamed.PreferenceStore;

public class UserManager {
    static final String TAG = "F";

    // singleton instance
    private static UserManager instance;

    /**
     * Filled by loginWithTwoStepAuth when the server requires two-step auth, and read by
     * RequestSmsCodeTask for its pretoken; null before that.
     */
    PretokenResponse twoStepResponse;

    /**
     * volatile so a write made by a background login task is visible to other threads calling
     * isLoggedIn.
     */
    private volatile boolean loggedIn = false;

    /**
     * synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public PretokenResponse getTwoStepResponse() {
        return twoStepResponse;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void requestSmsCode(final Context context) {
        BackgroundExecutor.getInstance().execute(new RequestSmsCodeTask(this, context));
    }

    /**
     * Get the credentials (e.g. user login and customer number) stored in the SharedPreferences.
     */
    public StringPair getStoredCredentials(final Context context) {
        // Corporate credentials take priority, and private ones are read only when the corporate
        // pair is blank. Both types read the same number key, so without the overwrite below a
        // private login would carry a leftover corporate customer number.
        StringPair credentials = loadCredentials(LoginType.CORPORATE, context);
        if (credentials.isBlank()) {
            credentials = loadCredentials(LoginType.PRIVATE, context);
            // Private logins are identified with a 0 customer number
            if (!credentials.isBlank()) {
                credentials.second = "0";

            }
        }
        return credentials;
    }

    public Long getExternalAuthCustomerNumber(Context context) {
        // Reads the value saveAsPreviousUser writes for EXTERNAL logins. Long.valueOf throws
        // NumberFormatException if the stored text is null or not a decimal number.
        return Long.valueOf(PreferenceStore.get(context)
                .getString("external_auth_customer_number"));
    }

    /**
     * Save the latest version.
     */
    private void saveLatestVersion(final String version) {
        PreferenceStore.getInstance().put("latest_version", version);
    }

    /**
     * Auto select the user country
     */
    private void savePhoneNumber(final User user) {
        // Users without a mobile number are skipped, and only a number that PhoneNumber parses
        // changes the selected country.
        if (user == null || user.getMobile() == null) {
            return;
        }
        PhoneNumber phone = new PhoneNumber(user.getMobile());
        if (phone.isParsed()) {
            CountryManager.getInstance().selectByName(phone.getCountryCode());
        }
    }

    public String getPhoneLine1Number(final Context context) {
        // Returns what the telephony service reports, which can be null or empty when the SIM
        // holds no number.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getLine1Number();
    }

    public void loginWithCredentials(final Context context, String user, String password, String customer,
                                     LoginType loginType) {
        // Returns at once; the login runs on the background executor.
        BackgroundExecutor.getInstance()
                .execute(new LoginTask2(this, context, user, password, customer, loginType));
    }

    public void loginWithExternalAuth(final Context context, String savedLoginId, String loginId) {
        BackgroundExecutor.getInstance().execute(new FetchPushTokenTask(this, context, savedLoginId, loginId));
    }

    /**
     * Perform the login with the given credentials.
     */
    void performLogin(final Context context,
                      final String user,
                      final String password,
                      final String customer) {
        try {
            // A null response still posts LoginCompletedEvent, with loggedIn, settings and token
            // left unchanged.
            final LoginResponse2 response = ApiClient2.login(context, user, password, customer);
            if (response != null) {
                loggedIn = true;

                // Only corporate users have the country auto-selected from their mobile number
                // here.
                if (!response.getUser().isPrivateCustomer()) {
                    savePhoneNumber(response.getUser());
                }

                MobileConfig.setInstance(response.getMobileConfig());
                response.getUdpConfig(); // TODO 1: Save the UdpConfig where ever
                User.setCurrent(response.getUser());
                SessionSettings.setCurrent(response.getSecurityConfig());

                // The API client gets the token first. It is kept in preferences only when the new
                // session settings say the session is persistent; otherwise any stored token is
                // removed.
                ApiClient2.setToken(response.getToken());
                if (SessionSettings.getCurrent().isUsePersistentSession()) {
                    saveToken(response.getToken());
                } else {
                    saveToken(null);
                }

                saveLatestVersion(response.getLastVersion());
            }
            // Unlike loginWithTwoStepAuth, this path records no previous user and posts no
            // PlaceholderAction.
            EventBus.getDefault().post(new LoginCompletedEvent());
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
        }
    }

    /**
     * Executed during 2-step authentication after user has entered a verification code
     */
    final void loginWithTwoStepAuth(final Context context, final String userName,
                                    final String customer, final String password,
                                    final LoginType loginType,
                                    final String code) {
        try {
            // The argument order differs from performLogin's call: customer comes before userName,
            // and the code is added.
            final LoginResponse2 response = ApiClient2.login(context, customer, userName,
                    password, code);
            if (response != null) {
                loggedIn = true;

                if (!response.getUser().isPrivateCustomer()) {
                    savePhoneNumber(response.getUser());
                }

                MobileConfig.setInstance(response.getMobileConfig());
                response.getUdpConfig(); // TODO 1: Save the UdpConfig where ever
                User.setCurrent(response.getUser());
                SessionSettings.setCurrent(response.getSecurityConfig());

                ApiClient2.setToken(response.getToken());
                // Saves with the currently selected country, which savePhoneNumber above may just
                // have changed.
                saveAsPreviousUser(userName, customer, loginType, CountryManager.getInstance().getSelectedCountry());
                if (SessionSettings.getCurrent().isUsePersistentSession()) {
                    saveToken(response.getToken());
                } else {
                    saveToken(null);
                }

                saveLatestVersion(response.getLastVersion());
            }
            EventBus.getDefault().post(new LoginCompletedEvent());
        } catch (RestErrorException e) {
            // When the server says two-step auth is needed, the user is still recorded and
            // prelogin fetches a pretoken. The PretokenResponse is kept for RequestSmsCodeTask and
            // posted to subscribers. Any other REST error is posted as it is.
            if (RestError.ErrorCode.TWO_STEP_AUTH_REQUIRED.equals(e.getRestError().getErrorCode())) {
                try {
                    saveAsPreviousUser(userName, customer, loginType, CountryManager.getInstance().getSelectedCountry());
                    // Replaces any earlier twoStepResponse; if prelogin fails, the old value
                    // stays.
                    twoStepResponse = ApiClient2.prelogin(context, userName, customer, password);
                    EventBus.getDefault().post(twoStepResponse);
                } catch (IOException e1) {
                    EventBus.getDefault().post(e1);
                } catch (RestErrorException e1) {
                    EventBus.getDefault().post(e1.getRestError());
                }
            } else {
                EventBus.getDefault().post(e.getRestError());
            }
        } catch (IOException e) {
            EventBus.getDefault().post(e);
        } finally {
            // Posted after every outcome, including the two-step path and both prelogin failures.
            EventBus.getDefault().post(new PlaceholderAction());
        }
    }

    public void loginWithProgress(final Context context,
                                  final String username,
                                  final boolean showProgress,
                                  final LoginType loginType) {
        BackgroundExecutor.getInstance()
                .execute(new LoginWithTokenTask(this, showProgress, context, username, loginType));
    }

    /**
     * Perform the login with the previously saved token.
     */
    @SuppressWarnings("ConstantConditions")
    void loginWithSavedToken(final Context context, final String username, LoginType loginType) {

        try {
            final LoginResponse2 response = ApiClient2.relogin(context, username);

            loggedIn = true;
            // Unlike the credential logins, this path selects the country from any user's number,
            // private or corporate.
            savePhoneNumber(response.getUser());

            MobileConfig.setInstance(response.getMobileConfig());
            response.getUdpConfig(); // TODO 1: Save the UdpConfig wherever
            User.setCurrent(response.getUser());
            SessionSettings.setCurrent(response.getSecurityConfig());

            ApiClient2.setToken(response.getToken());

            // A null loginType is derived from the response: CORPORATE when the user has a
            // customer with an ID whose type is not PRIVATE, otherwise PRIVATE. For example, no
            // customer gives PRIVATE, and customer ID 42 of a non-private type gives CORPORATE.
            if (loginType == null) {
                loginType = response.getUser().getCustomer() != null && response.getUser().getCustomer().getCustomerId() != null && !Customer.Type.PRIVATE
                        .equals(
                                response.getUser().getCustomer().getCustomerType()) ? LoginType.CORPORATE :
                        LoginType.PRIVATE;
            }

            // The customer number is the customer ID as text, or an empty string when there is no
            // customer or no ID.
            saveAsPreviousUser(response.getUser().getLogin(), response.getUser().getCustomer() != null && response
                    .getUser().getCustomer().getCustomerId() != null ? String.valueOf
                    (response.getUser().getCustomer().getCustomerId()) : "", loginType, CountryManager.getInstance
                    ().getSelectedCountry());

            if (SessionSettings.getCurrent().isUsePersistentSession()) {
                saveToken(response.getToken());
            } else {
                saveToken(null);
            }

            saveLatestVersion(response.getLastVersion());

            // Both events are posted only on success; an error path posts just the error.
            EventBus.getDefault().post(new LoginCompletedEvent());
            EventBus.getDefault().post(new PlaceholderAction());
        } catch (RestErrorException e) {
            EventBus.getDefault().post(e.getRestError());
        } catch (IOException e) {
            EventBus.getDefault().post(e);
        }
    }

    /**
     * Perform a user logout.
     */
    public void logout(final Context context, final boolean relogin) {
        // Runs on the caller's thread, unlike the login methods. Everything is cleared before
        // FlagState is posted, so its subscribers see a logged-out state, and as a sticky event it
        // also reaches subscribers that register later.
        EventBus.getDefault().post(new ToggleEvent(true));

        loggedIn = false;
        ApiClient2.setToken(null);
        saveToken(null);
        SessionSettings.setCurrent(null);
        User.setCurrent(null);

        EventBus.getDefault().postSticky(new FlagState(relogin));
    }

    public void changeCustomer(final Customer customer, final Context context) {
        BackgroundExecutor.getInstance().execute(new ChangeCustomerTask(this, context, customer));
    }

    /**
     * Persist the previous user's login data in the preferences.
     */
    private void saveAsPreviousUser(final String login,
                                    final String customer,
                                    final LoginType type,
                                    final ProductInfo country) {
        String tag = TAG;
        String.format("saveAsPreviousUser: type=%s login=%s, customer=", type, login, customer);
        final PreferenceStore prefs = PreferenceStore.getInstance();

        // EXTERNAL logins remove the corporate user and number and keep only the customer number
        // under its own key; no country is saved for them.
        if (type.equals(LoginType.EXTERNAL)) {
            prefs.remove("user" + LoginType.CORPORATE.toString());
            prefs.remove("number");
            prefs.put("external_auth_customer_number", customer);
        } else {
            // The key is user plus the type's toString, the same key loadCredentials builds by
            // string concatenation.
            prefs.put("user" + type.toString(), login);
            // Only CORPORATE stores the customer number and drops the external one; other
            // non-external types leave both keys as they were.
            if (type.equals(LoginType.CORPORATE)) {
                prefs.remove("external_auth_customer_number");
                prefs.put("number", customer);
            }
            if (country != null) {
                prefs.put("country", country.getLabel());
            }
        }
    }

    public void saveToken(final String token) {
        final PreferenceStore prefs = PreferenceStore.getInstance();
        // A null or empty token removes the key instead of storing an empty value.
        if (token != null && token.length() > 0) {
            prefs.put("token", token);
        } else {
            prefs.remove("token");
        }
    }

    /**
     * Load the auth providers for the given customer number.
     */
    public void getAuthProviders(final Context context, final Long customerNumber) {
        BackgroundExecutor.getInstance()
                .execute(new LoadAuthProvidersTask(this, context, customerNumber));
    }

    /**
     * Load both credentials and country label. Values can contain null.
     *
     * @return a {@link StringPair}
     */
    public StringPair loadCredentials(LoginType type, final Context context) {
        // The number and country keys are shared by all login types, so the returned pair can hold
        // values saved for another type.
        PreferenceStore preferences = PreferenceStore.get(context);
        String user = preferences.getString("user" + type);
        String custNum = preferences.getString("number");
        String country = preferences.getString("country");

        return new StringPair(user, custNum, country);
    }

    /**
     * Get the current cellular network country.
     */
    public String getNetworkCountry(final Context context) {
        // Returns the ISO country code of the registered network as TelephonyManager reports it;
        // it can be empty when there is no network.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkCountryIso();
    }
}
