/*
 * Static REST client that maps app operations (login, users, keys, units, settings, firmware, push
 * messages and encrypted packets) onto JSON calls under one base URL. Each public method formats a
 * path onto baseUrl, serializes its request with the shared Gson, and passes it to sendRequest,
 * which returns an ApiResponse that the method parses and then closes. Base URL, API key, session
 * token, user agent, platform and app version live in static fields, so the setters must run
 * before requests are made. buildUrl adds token, apikey, timezone and lang as query parameters to
 * every request. sendRequest treats a call as successful only when the HTTP status is 200 and the
 * X-Status-Code header is also 200; other outcomes become RestErrorException or NetworkException,
 * and a session-expired error clears the stored token.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.exception.RestErrorException;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.AddressReasons;
import dk.telsazo.library.model.EncryptedPacket;
import dk.telsazo.library.model.Firmware;
import dk.telsazo.library.model.OnlineCommand;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.login.AuthProvider;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.model.push.PushMessage;
import dk.telsazo.library.model.settings.LockDirection;
import dk.telsazo.library.model.settings.LockType;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.library.rest.request.HistoryRequest;
import dk.telsazo.library.rest.request.UnregisterUnitConfirmationRequest;
import dk.telsazo.library.rest.response.KeysResponse;
import dk.telsazo.library.util.DeviceId;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

/**
 * Implementation of the REST API client
 */
public class ApiClient2 {

	/**
	 * Log tag passed to every Log.e call in this class.
	 */
	private static final String TAG = "uj";

    /**
     * Holds the server root with "/api" already appended by setBaseUrl, and every endpoint path is
     * formatted onto it; if it is unset, String.format renders it as "null" and produces unusable
     * URLs.
     */
    private static String baseUrl;
	/**
	 * Shared instance created once in the static block and used by nearly every method; it carries
	 * the RestError and AnyObject deserializers, so every error body parsed in sendRequest goes
	 * through them.
	 */
	private static final Gson gson;
    /**
     * When non-empty, sent as the apikey query parameter on every request; buildOAuthUrl also uses
     * it as client_id.
     */
    private static String apiKey = null;

    /**
     * Session token shared across threads; volatile so that a value stored by setToken, or nulled
     * by sendRequest on SESSION_EXPIRED, is seen by the next request on any thread.
     */
    private static volatile String token = null;
    // variable for client user agent
	private static String userAgent = null;
    // variable for client platform
    private static String platform = null;
    // variable for client application version
    private static String appVersion = null;

    /**
     * Value of SystemClock.elapsedRealtime in milliseconds at the last sendLogs attempt, or null
     * before the first one; read and written only inside the lock block.
     */
    private static Long lastLogSentTime = null;
    /**
     * Monitor that makes the check-and-update of lastLogSentTime in sendLogs atomic, so two
     * concurrent empty uploads cannot both pass the 10-second check.
     */
    final static Object lock = new Object();

	static {
		// Both deserializers must be registered before create(), because the built Gson is
		// immutable; the per-call instances in fetchUnitKeys and fetchUserKeys register only the
		// HierarchyBase adapter.
		final GsonBuilder gbuilder = new GsonBuilder();
		gbuilder.registerTypeAdapter(RestError.class, new RestError.Deserializer());
		gbuilder.registerTypeAdapter(AnyObject.class, new AnyObject.Deserializer());
		gson = gbuilder.create();
	}

    /**
     * May return null after a session-expired response, even when setToken was called earlier.
     */
    public static String getToken() {
        return token;
    }

    /**
     * Used by every request that does not pass its own token; if it is null or empty and no token
     * is passed, authenticated calls fail in sendRequest before any connection is opened.
     */
    public static void setToken(String token) {
        ApiClient2.token = token;
    }

    public static void setApiKey(String apiKey) {
        ApiClient2.apiKey = apiKey;
    }

	/**
	 * Overrides the appType that applyUserAgent writes into login requests; buildUserAgent can
	 * supply a value for it.
	 */
	public static void setUserAgent(String userAgent) {
       ApiClient2.userAgent = userAgent;
   }

    /**
     * Overrides the appName that applyPlatform writes; when it is null, "Android" is used.
     */
    public static void setPlatform(String platform) {
        ApiClient2.platform = platform;
    }

    /**
     * Overrides the version that applyAppVersion writes; when it is null, the version is read from
     * the package manager on each login.
     */
    public static void setAppVersion(String appVersion) {
        ApiClient2.appVersion = appVersion;
    }

    /**
     * Appends "/api" to the given root, so "X" becomes "X/api" and a root ending in "/" becomes
     * "X//api".
     */
    public static void setBaseUrl(String baseUrl) {
        ApiClient2.baseUrl = String.format("%s/api", baseUrl);
    }

    /**
     * Appends the query string to base, adding session and locale parameters to the given map (or
     * to a new one when params is null); the caller's map is changed in place. Parameter order
     * follows HashMap iteration and is unspecified. Example: shared token "t1", apiKey "k", zone
     * "Europe/Oslo" and lang "nb_NO" produce a query such as
     * token=t1&apikey=k&timezone=Europe%2FOslo&lang=nb_NO.
     */
    private static String buildUrl(String base, Map<String, String> params, String token, String lang) throws UnsupportedEncodingException {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // An explicit token wins only when it is non-null; an empty non-null argument is still
        // sent and replaces the shared token. If neither token is set, no token parameter is
        // added.
        if (token != null) {
            params.put("token", token);
        } else if (ApiClient2.token != null) {
            params.put("token", ApiClient2.token);
        }
        if (!TextUtils.isEmpty(apiKey)) {
            params.put("apikey", apiKey);
        }
        // The zone is read on every call, so a change to the device time zone shows up on the next
        // request.
        params.put("timezone", TimeZone.getDefault().getID());
        params.put("lang", lang);
        return String.format("%s?%s", base, encodeQuery(params));
    }

	/**
	 * Joins the package versionName and versionCode with a dot and adds the device model and OS
	 * release; for example, "2.1" and 40 give "LOCKAPP/2.1.40 <model> Android/<release>". If the
	 * package lookup fails, the version part stays empty. The result is not stored here; it takes
	 * effect only when passed to setUserAgent.
	 */
	public static String buildUserAgent(Context ctx) {
		String appVersionName = "";
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			appVersionName = pi.versionName + "." + pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "AppVersion can't be formatted: packageInfo is corrupted", e);
		}
		String userAgent = String.format("LOCKAPP/%s %s Android/%s",
				appVersionName,
				Build.MODEL,
				Build.VERSION.RELEASE);
		return userAgent;
	}

	/**
	 * @param password
	 */
    public static User confirmPassword(Context context, String password) throws IOException, RestErrorException {
		// Authenticated POST whose body is the password as a quoted JSON string (abc is sent as
		// "abc"); the reply is parsed as a User.
		ApiResponse is = null;
		try {
			final String url = String.format("%s/private/confirm/password", baseUrl);
			is = sendRequest(context, url, "POST", gson.toJson(password), null, null);
			return gson.fromJson(is, User.class);
		} finally {
			// Closing releases the stream that sendRequest handed over together with its
			// connection; every endpoint method repeats this step in finally and ignores close
			// errors, so they cannot replace the returned result or the original exception.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param pinCode
	 */
	public static User confirmCode(Context context, String pinCode) throws IOException, RestErrorException {
		// Same flow as confirmPassword, with the PIN sent as a quoted JSON string to the code
		// endpoint.
		ApiResponse is = null;
		try {
			final String url = String.format("%s/private/confirm/code", baseUrl);
			is = sendRequest(context, url, "POST", gson.toJson(pinCode), null, null);
			return gson.fromJson(is, User.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Requires a token, either this argument or the shared one, or sendRequest throws before
	 * connecting; no body is sent, and the response is closed without being read.
	 */
	public static void requestCode(Context context, String token) throws IOException, RestErrorException {
		final String url = String.format("%s/code/request", baseUrl);
		Closeable ras = null;

		try {
			ras = sendRequest(context, url, "POST", (String)null, null, true, token);
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
				}
			}
		}
	}

        /**
         * @param context
         * @param email
         */
        public static dk.telsazo.library.rest.response.CodeSentResponse registerUser(Context context, String email) throws IOException, RestErrorException {

            // Version string built the same way as in buildUserAgent and applyAppVersion; it is
            // empty if the package lookup fails.
            String appVersion = "";
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = pi.versionName + "." + pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "AppVersion can't be formatted: packageInfo is corrupted", e);
            }

            // Builds "<model>/<release>(<deviceId>;<bluetoothAddress>)", the same format that
            // applyUserAgent uses as its default, but this method ignores any value set through
            // setUserAgent.
            final String userAgent = Build.MODEL + "/" +
                                     Build.VERSION.RELEASE + "(" +
                                     DeviceId.getDeviceId(context) + ";" +
                                     BluetoothHelper.getAddressOrDefault(context) + ")";

            // Fixed platform "Android" and the locally read version are used here rather than the
            // static platform and appVersion overrides that login applies.
            dk.telsazo.library.rest.request.RegisterUserRequest registerUserRequest = new dk.telsazo.library.rest.request.RegisterUserRequest(
                    email,
                    BluetoothHelper.getAddressOrDefault(context),
                    userAgent,
                    "Android",
                    appVersion);

            ApiResponse is = null;
            try {
                // Sent with auth=false, so registration works before any token exists.
                final String url = String.format("%s/private/user/register", baseUrl);

                is = sendRequest(context, url, "POST", gson.toJson(registerUserRequest), null, false, null);
                return (dk.telsazo.library.rest.response.CodeSentResponse) gson.fromJson(is, dk.telsazo.library.rest.response.CodeSentResponse.class);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

	/**
	 * Unauthenticated first step of login that sends username, PIN and language and returns a
	 * PretokenResponse.
	 */
	public static dk.telsazo.library.rest.response.PretokenResponse prelogin(Context ctx, String username, String pin, String language) throws IOException, RestErrorException {
		final dk.telsazo.library.rest.request.LoginRequest2 request = new dk.telsazo.library.rest.request.LoginRequest2(username, pin, language);
		ApiResponse is = null;
		try {
			final String url = String.format("%s/prelogin", baseUrl);
			is = sendRequest(ctx, url, "POST", gson.toJson(request), null, false, null);
			return gson.fromJson(is, dk.telsazo.library.rest.response.PretokenResponse.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * This AppLoginRequest constructor takes the password before the email, the opposite order
	 * from the four-argument login below; keep the argument positions as they are.
	 */
	public static dk.telsazo.library.rest.response.LoginResponse2 login(Context context,
          String email, String password, String bitmask, String pushinstanceId) throws IOException, RestErrorException {

      dk.telsazo.library.rest.request.AppLoginRequest request = new dk.telsazo.library.rest.request.AppLoginRequest(password, 
                                            email, 
                                            bitmask, 
                                            BluetoothHelper.getAddressOrDefault(context), 
                                            pushinstanceId);
      // Platform, version and user agent are applied after construction from the static overrides,
      // or from their defaults when the overrides are null.
      applyPlatform(request);
      applyAppVersion(request, context);
      applyUserAgent(request, context);

		ApiResponse is = null;
		try {
			// Sent unauthenticated because the body carries the credentials; this method does not
			// call setToken, so storing any token in the response is left to the caller.
			final String url = String.format("%s/login", baseUrl);
			is = sendRequest(context, url, "POST", gson.toJson(request), null, false, null);
			return gson.fromJson(is, dk.telsazo.library.rest.response.LoginResponse2.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

  /**
   * Uses the static userAgent when set; otherwise builds the
   * model/release/device-id/Bluetooth-address string that registerUser also uses.
   */
  private static void applyUserAgent(dk.telsazo.library.rest.request.AppLoginRequest request, Context context) {
    if (userAgent != null) {
      request.setAppType(userAgent);
    } else {
      //default User-Agent
      request.setAppType(Build.MODEL + "/" 
          + Build.VERSION.RELEASE + "(" 
          + DeviceId.getDeviceId(context) + ";"
          + BluetoothHelper.getAddressOrDefault(context) + ")");
    }
  }

  /**
   * Writes the static platform, or "Android" when it is null, as the request's app name.
   */
  private static void applyPlatform(dk.telsazo.library.rest.request.AppLoginRequest request) {
    if (platform != null) {
      request.setAppName(platform);
    } else {
      request.setAppName("Android");
    }
  }

  /**
   * Uses the static appVersion when set; otherwise reads the package version, e.g. versionName
   * "3.0" and versionCode 12 give "3.0.12", and sends an empty string if the lookup fails.
   */
  private static void applyAppVersion(dk.telsazo.library.rest.request.AppLoginRequest request, Context context) {
    if (appVersion != null) {
      request.setAppVersion(appVersion);
    } else {
      String av = "";
      try {
          PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
          av = pi.versionName + "." + pi.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
          Log.e(TAG, "AppVersion can't be formatted: packageInfo is corrupted", e);
      }
      request.setAppVersion(av);
   }
  }

	/**
	 * Second login form; here the constructor receives the Bluetooth address first, then username,
	 * password and token, and the same three apply* steps follow.
	 */
	public static dk.telsazo.library.rest.response.LoginResponse2 login(Context context, String username, String password, String token) throws IOException, RestErrorException {
      dk.telsazo.library.rest.request.AppLoginRequest request =
          new dk.telsazo.library.rest.request.AppLoginRequest(
          BluetoothHelper.getAddressOrDefault(context),
          username,
          password,
          token);
      applyPlatform(request);
      applyAppVersion(request, context);
      applyUserAgent(request, context);

		ApiResponse is = null;
		try {
			final String url = String.format("%s/login", baseUrl);
			is = sendRequest(context, url, "POST", gson.toJson(request), null, false, null);
			return gson.fromJson(is, dk.telsazo.library.rest.response.LoginResponse2.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Authenticated renewal: the token argument, or the shared token if the argument is empty,
	 * must be present for sendRequest's check, and the argument goes into the query whenever it is
	 * non-null.
	 */
	public static dk.telsazo.library.rest.response.LoginResponse2 relogin(Context context, String token) throws IOException, RestErrorException {
		// Starts from an empty request and sets only platform, version, user agent and Bluetooth
		// address; no credentials are in the body.
		final dk.telsazo.library.rest.request.AppLoginRequest request = new dk.telsazo.library.rest.request.AppLoginRequest();
		applyPlatform(request);
		applyAppVersion(request, context);
        applyUserAgent(request, context);
		request.setBluetoothAddress(BluetoothHelper.getAddressOrDefault(context));
		ApiResponse is = null;
		try {
			final String url = String.format("%s/relogin", baseUrl);
			is = sendRequest(context, url, "POST", gson.toJson(request), null, token);
			return gson.fromJson(is, dk.telsazo.library.rest.response.LoginResponse2.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param oldPassword
	 * @param newPassword
	 */
	public static void changePassword(Context context, String oldPassword, String newPassword) throws IOException, RestErrorException {
		// Authenticated POST that carries both the old and the new password in the body.
		final dk.telsazo.library.rest.request.PasswordChangeRequest passwordChangeRequest = new dk.telsazo.library.rest.request.PasswordChangeRequest(
				oldPassword, newPassword);
		Closeable ras = null;
		try {
			final String url = String.format("%s/changePassword", baseUrl);
			ras = sendRequest(context, url, "POST", gson.toJson(passwordChangeRequest), null, null);
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param newPassword
	 */
	public static void changePassword(Context context, String newPassword) throws IOException, RestErrorException {
		// Variant that builds the request from the new password alone and posts to the same
		// endpoint.
		final dk.telsazo.library.rest.request.PasswordChangeRequest passwordChangeRequest = new dk.telsazo.library.rest.request.PasswordChangeRequest(
				newPassword);
		Closeable ras = null;
		try {
			final String url = String.format("%s/changePassword", baseUrl);
			ras = sendRequest(context, url, "POST", gson.toJson(passwordChangeRequest), null, null);
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Logout
	 */
	public static void logout(Context context, String token) throws IOException, RestErrorException {
		// Uses the explicit token for both the auth check and the query; the POST has no body
		// because null data becomes an empty string and nothing is written.
		Closeable ras = null;

		String err = "Logout with token=" + token + " context is " + context.toString();

		try {
			final String url = String.format("%s/logout", baseUrl);
			ras = sendRequest(context, url, "POST", (String)null, null, token);
		} finally {
			if (ras != null) {	
				try { ras.close();} catch (IOException e) {}
			}
		}
	}

	/**
	 * Send logs
	 * @param context
	 * @param logs
	 */
	public static void sendLogs(Context context, List<dk.telsazo.library.model.log.LogEntry> logs, String token) throws IOException, RestErrorException {
		Closeable ras = null;

		// Skips an upload only when the list is null or empty and the previous attempt was less
		// than 10 s ago. Example: last attempt at 100000 ms and an empty call at 105000 ms gives
		// 5000 < 10000, so it returns; a call at 111000 ms proceeds. A non-empty list is never
		// skipped.
		synchronized (lock) {
			if ((logs == null || logs.size() == 0) &&
					lastLogSentTime != null &&
							SystemClock.elapsedRealtime() - lastLogSentTime < 10 * 1000) {
				return;
			}

			// The timestamp is updated before the request, so a failed upload still starts a new
			// 10-second window for empty calls.
			lastLogSentTime = SystemClock.elapsedRealtime();
		}

		String err = "Send Logs with token=" + token;
		
		try {
			// Gson writes a null list as the text null and an empty list as [], so a body is
			// written in both cases.
			final String url = String.format("%s/users/accesslogs", baseUrl);
			ras = sendRequest(context, url, "POST", gson.toJson(logs), null, token);
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param user
	 */
	public static void setAdmin(Context context, User user) throws IOException, RestErrorException {
		Closeable ras = null;
		try {
			// The user id is formatted with %d, so getUserId must return an integral value; the
			// PUT is sent without a body.
			final String url = String.format("%s/private/users/%d/roles/admin", baseUrl, user.getUserId());
			ras = sendRequest(context, url, "PUT", (String)null, null, null);
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param user
	 */
	public static void removeAdmin(Context context, User user) throws IOException, RestErrorException {
		Closeable ras = null;
		try {
			final String url = String.format("%s/private/users/%d/roles/admin", baseUrl, user.getUserId());
			// A DELETE with no body keeps the DELETE method but still gets the X-Http-Method
			// header, because sendRequest's DELETE case falls through to the body-writing case.
			ras = sendRequest(context, url, "DELETE", (String)null, null, null);
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Unauthenticated POST of the mobile request that returns a PretokenResponse for the reminder
	 * flow.
	 */
	public static dk.telsazo.library.rest.response.PretokenResponse remind(Context ctx, dk.telsazo.library.rest.request.MobileRequest rr) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final String url = String.format("%s/remind", baseUrl);
			is = sendRequest(ctx, url, "POST", gson.toJson(rr), null, false, null);
			return gson.fromJson(is, dk.telsazo.library.rest.response.PretokenResponse.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param ctx
	 * @param rr
	 */
	public static void confirmRemind(Context ctx, dk.telsazo.library.rest.request.VerifyCodeRequest rr) throws IOException, RestErrorException {
		// Unauthenticated; the verification-code request is posted and the response is only
		// closed.
		Closeable ras = null;
		try {
			final String url = String.format("%s/remind/confirm", baseUrl);
			ras = sendRequest(ctx, url, "POST", gson.toJson(rr), null, false, null);
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param ctx
	 * @param rr
	 */
	public static void changeRemind(Context ctx, dk.telsazo.library.rest.request.PretokenLoginRequest rr) throws IOException, RestErrorException {
		// Unauthenticated POST that ends the reminder flow; nothing from the reply is read.
		Closeable ras = null;
		try {
			final String url = String.format("%s/remind/change", baseUrl);
			ras = sendRequest(ctx, url, "POST", gson.toJson(rr), null, false, null);
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param user
	 */
	public static void updateProfile(Context context, User user) throws IOException, RestErrorException {
		Closeable ras = null;
		try {
			// Serializes the whole User object as the body; the server response is not read.
			final String url = String.format("%s/private/user/profile", baseUrl);
			ras = sendRequest(context, url, "POST", gson.toJson(user), null, null);
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static List<Address> getAddresses(Context context) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final String url = String.format("%s/private/addresses", baseUrl);
			is = sendRequest(context, url, "GET", (String)null, null, null);

			// The type object supplies the generic list type to Gson, which a plain class literal
			// cannot express.
			final Type type = new AddressesListType().getType();
			return gson.fromJson(is, type);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param addressId
	 * @param label
	 */
	public static Address setAddressLabel(Context context, Long addressId, String label) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			// The id is formatted with %d; a null Long is rendered as "null" in the path. The
			// label is sent as a quoted JSON string.
			final String url = String.format("%s/private/addresses/%d/label", baseUrl, addressId);
			is = sendRequest(context, url, "POST", gson.toJson(label), null, null);

			return gson.fromJson(is, Address.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static Customer[] searchCustomersByPermission(Context context, dk.telsazo.library.model.login.Permission$Type type) throws IOException, RestErrorException {

		ApiResponse is = null;
		try {
			// type.toString() goes into the path as is, without URL encoding.
			final String url = String.format("%s/customers/search/by/permission/%s", baseUrl, type.toString());
			is = sendRequest(context, url, "GET", (String)null, null, null);
			return gson.fromJson(is, Customer[].class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Authenticated POST of the chosen customer; the reply is parsed as a ConfigResponse.
	 */
	public static dk.telsazo.library.rest.response.ConfigResponse changeCustomer(Context context, Customer customer) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final String url = String.format("%s/changeCustomer", baseUrl);
			is = sendRequest(context, url, "POST", gson.toJson(customer), null, null);
			return gson.fromJson(is, dk.telsazo.library.rest.response.ConfigResponse.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param user
	 * @param name
	 */
	public static Customer registerCustomer(Context context, User user, String name) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final String url = String.format("%s/private/customer/register", baseUrl);
			// Wraps the user and the customer name in a single request body.
			final dk.telsazo.library.rest.request.UserPasswordRequest r = new dk.telsazo.library.rest.request.UserPasswordRequest(user, name);
			is = sendRequest(context, url, "POST", gson.toJson(r), null, null);
			return gson.fromJson(is, Customer.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param command
	 */
	public static dk.telsazo.library.rest.response.EncryptedResponse fastAuth(Context context, dk.telsazo.library.rest.request.CommandRequest command) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			// Authenticated POST of the command; the reply is parsed as an EncryptedResponse.
			final String url = String.format("%s/ep/fastauth", baseUrl);
			is = sendRequest(context, url, "POST", gson.toJson(command), null, null);

			return gson.fromJson(is, dk.telsazo.library.rest.response.EncryptedResponse.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static List<Unit> checkUnits(Context context, List<DeviceRecord> deviceRecords) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			// Builds a JSON array with one {"bluetoothAddress": ...} object per record, with each
			// address normalized first; an empty list sends [] and a null list throws before any
			// request.
			final JsonArray array = new JsonArray();
			for (DeviceRecord dr : deviceRecords) {
				final JsonObject add = new JsonObject();
				add.addProperty("bluetoothAddress", BluetoothHelper.normalizeAddress(dr.getDevice().getAddress()));
				array.add(add);
			}
			is = requestJson(context, String.format("%s/private/unit/check", baseUrl), "POST", array, null, null);

			// The reply is read as a list of units through the list type supplied by
			// UnitCheckListType.
			Type type = new UnitCheckListType().getType();
			return gson.fromJson(is, type);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param qrCode
	 */
	public static Unit checkQrCode(Context context, String qrCode) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			// The QR code travels as a query parameter, URL-encoded by encodeQuery, and the POST
			// itself has no body.
			final Map<String, String> params = new HashMap<String, String>();
			params.put("qrCode", qrCode);

			is = sendRequest(context, String.format("%s/private/unit/checkqrcode", baseUrl), "POST", (String)null, params, null);
			return gson.fromJson(is, Unit.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static Settings getSettings(Context context, long unitId) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			// Authenticated GET with the unit id formatted into the path; the body is parsed as
			// Settings.
			final String url = String.format("%s/private/unit/settings/%d", baseUrl, unitId);
			is = sendRequest(context, url, "GET", (String)null, null, null);
			return gson.fromJson(is, Settings.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static List<User> getUsers(Context context) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			String url = String.format("%s/private/users", baseUrl);
			is = sendRequest(context, url, "GET", (String)null, null, null);

			// The type object gives Gson the List<User> element type for the response array.
			Type type = new UserListTypeToken().getType();
			return gson.fromJson(is, type);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param users
	 */
	public static List<User> saveUsers(Context context, List<User> users) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			// Posts the whole list and returns the list the server sends back, parsed with
			// UserListResult's type.
			final String url = String.format("%s/private/n/users", baseUrl);
			is = sendRequest(context, url, "POST", gson.toJson(users), null, null);
			return gson.fromJson(is, new UserListResult().getType());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Get private keys
	 */
	public static List<dk.telsazo.library.model.Key2> getPrivateKeys(Context context) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final String url = String.format("%s/private/keys", baseUrl);
			is = sendRequest(context, url, "GET", (String)null, null, null);

			// Parsed as a list of Key2 through the type from AccessListTypeToken.
			final Type type = new AccessListTypeToken().getType();
			return gson.fromJson(is, type);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static KeysResponse fetchUnitKeys(Context context) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final String url = String.format("%s/units/keys", baseUrl);
			is = sendRequest(context, url, "GET", (String)null, null, null);

			// A new Gson is built on each call whose HierarchyBase adapter comes from UnitInfo,
			// which is given the shared gson.
			GsonBuilder gbuilder = new GsonBuilder();
			gbuilder.registerTypeAdapter(HierarchyBase.class, dk.telsazo.library.model.UnitInfo.createCommandDeserializer(gson));
			Gson customGson = gbuilder.create();
			return customGson.fromJson(is, KeysResponse.class);
		} catch (Exception e) {
			// Every exception, including RestErrorException and network failures, is logged and
			// swallowed here; despite the throws clause, callers receive null instead of an
			// exception.
			Log.e(TAG, "Obtaining keys from server failed", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	public static KeysResponse fetchUserKeys(Context context) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final String url = String.format("%s/private/users/keys", baseUrl);
			is = sendRequest(context, url, "GET", (String)null, null, null);

			final GsonBuilder gbuilder = new GsonBuilder();
			final Type type = new UserKeysListType().getType();
			gbuilder.registerTypeAdapter(HierarchyBase.class, dk.telsazo.library.model.UnitInfo.createCommandDeserializer(gson));
			final Gson customGson = gbuilder.create();
			// The user keys arrive as a bare list and are wrapped in a KeysResponse, so both fetch
			// methods return the same type; failures again end in null.
			final List aks = customGson.fromJson(is, type);
			return new KeysResponse(aks);
		} catch (Exception e) {
			Log.e(TAG, "Obtaining keys from server failed", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * @param keys
	 */
	public static void deletePrivateKeys(Context context, List<dk.telsazo.library.model.Key2> keys) throws IOException, RestErrorException {
		// A DELETE with a non-empty body is sent by sendRequest as a POST carrying X-Http-Method:
		// DELETE, because the body is sent only under POST.
		Closeable ras = null;
		try {
			final String url = String.format("%s/private/keys", baseUrl);
			ras = sendRequest(context, url, "DELETE", gson.toJson(keys), null, null);
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param key
	 */
	public static dk.telsazo.library.model.Key2 addKey(Context context, dk.telsazo.library.model.Key2 key) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			// Authenticated POST of one key; the server's version of the key is returned.
			final String url = String.format("%s/private/key", baseUrl);
			is = sendRequest(context, url, "POST", gson.toJson(key), null, null);
			return gson.fromJson(is, dk.telsazo.library.model.Key2.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param keys
	 */
	public static List<dk.telsazo.library.model.Key2> saveKeys(Context context, List<dk.telsazo.library.model.Key2> keys) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final String url = String.format("%s/private/keys", baseUrl);
			is = sendRequest(context, url, "POST", gson.toJson(keys), null, null);

			// Same path as getPrivateKeys and deletePrivateKeys; a plain POST saves the keys and
			// returns the resulting list.
			final Type type = new ModelArrayListType().getType();
			return gson.fromJson(is, type);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static dk.telsazo.library.model.Notifier updateNotification(Context context, dk.telsazo.library.model.Notifier model) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			// PUT with a body: sendRequest writes it under the shared POST/PUT case.
			final String url = String.format("%s/private/users/notification", baseUrl);
			is = sendRequest(context, url, "PUT", gson.toJson(model), null, null);

			return gson.fromJson(is, dk.telsazo.library.model.Notifier.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static List<dk.telsazo.library.model.Notifier> getNotifications(Context context) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final String url = String.format("%s/private/users/notifications", baseUrl);
			is = sendRequest(context, url, "GET", (String)null, null, null);

			// The list type from ModelListType makes Gson build Notifier elements.
			final Type type = new ModelListType().getType();
			return gson.fromJson(is, type);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Send push token to the server
	 * @param context
	 * @param pushtoken
	 */
	public static void sendPushToken(Context context, String pushtoken) throws IOException, RestErrorException {
		Closeable ras = null;
		try {
			final String url = String.format("%s/pushnotification/pushToken", baseUrl);
			// The push token is sent as raw text, not as a quoted JSON string, even though the
			// Content-type says JSON; a null or empty token sends no body.
			ras = sendRequest(context, url, "POST", pushtoken, null, null);
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void requestConfirmation(Context ctx) throws IOException, RestErrorException {
		Closeable ras = null;
		try {
			final String url = String.format("%s/private/confirm/request", baseUrl);
			// The empty JsonObject becomes the two-character body {}, so this POST always writes a
			// body.
			ras = requestJson(ctx, url, "POST", new JsonObject(), null, null);
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns false when no connectivity service is available or no active network exists; a
	 * network that is still connecting counts as available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Authenticated shortcut for the full requestJson overload.
	 */
	private static ApiResponse requestJson(Context context, String url, String method, JsonElement result, Map<String, String> params, String token) throws IOException, RestErrorException {
		return requestJson(context, url, method, result, params, true, token);
	}

	private static ApiResponse requestJson(Context context, String url, String method, JsonElement result, Map<String, String> params, boolean auth, String token) throws IOException, RestErrorException {
		// A null element is replaced by {} so that toString always yields a JSON body.
		if (result == null) {
			result = new JsonObject();
		}
		return sendRequest(context, url, method, result.toString(), params, auth, token);
	}

	/**
	 * Authenticated shortcut used by most endpoint methods.
	 */
	private static ApiResponse sendRequest(Context context, String url, String method, String data, Map<String, String> params, String token) throws IOException, RestErrorException {
		return sendRequest(context, url, method, data, params, true, token);
	}

	/**
	 * Runs one HTTP exchange. On success it returns an ApiResponse that the caller must close; on
	 * failure it throws RestErrorException for server-reported errors or NetworkException for
	 * transport and format problems, and it closes its own streams.
	 */
	private static ApiResponse sendRequest(Context context, String url, String method, String data, Map<String, String> params, boolean auth, String token) throws IOException, RestErrorException {
		// Fails fast without opening a connection when the device reports no active network.
		if (!isNetworkAvailable(context)) {
			throw new NetworkException(NetworkException.ErrorType.NoInternet);
		}
		// For authenticated calls, both the shared token and the argument must be empty for this
		// to throw; the RestError passed here is empty.
		if (auth && TextUtils.isEmpty(ApiClient2.token) && TextUtils.isEmpty(token)) {
			throw new dk.telsazo.library.exception.RestErrorException(new RestError());
		}
		// Null and empty data are treated alike: no body is written and setDoOutput is never
		// called.
		final boolean isEmpty = TextUtils.isEmpty(data);
		if (isEmpty) {
			data = "";
		}

		// The locale string, such as "da_DK", is sent both as the lang query parameter and as a
		// cookie.
		final String lang = context.getResources().getConfiguration().locale.toString();

		// Starts as 400, so if reading the status fails twice the response takes the error path.
		int responseCode = HttpURLConnection.HTTP_BAD_REQUEST;
		String statusCode = null;
		// value of the X-Status-Code header, 0 when missing or unreadable
		int xStatusCode = 0;

		HttpURLConnection connection = null;
		InputStream is = null;
		ApiResponse ras = null;
		OutputStream os = null;
		final Uri builderUri;
		try {
			// Uri.parse round-trips the built string before it becomes a java.net.URL.
			builderUri = Uri.parse(buildUrl(url, params, token, lang));
			connection = (HttpURLConnection)new URL(builderUri.toString()).openConnection();
			// Times out after 10 s when connecting and after 15 s without data while reading.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);

			// A DELETE with a body is sent as POST; the X-Http-Method header added below names the
			// intended method.
			if ("DELETE".equalsIgnoreCase(method) && !isEmpty) {
				connection.setRequestMethod("POST");
			} else {
				connection.setRequestMethod(method);
			}
			connection.setRequestProperty("Accept", "application/json");
			// Gzip is accepted, and the Content-Encoding header is checked below to unwrap the
			// body.
			connection.setRequestProperty("X-Status-Ok", "true");
			connection.setRequestProperty("Cookie", "lang=" + lang);
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestProperty("Content-type", "application/json;charset=UTF-8");

			// The string switch is case-sensitive, so only upper-case names map to a code; any
			// other name leaves -1, which the next switch rejects with IllegalArgumentException.
			int methodCode = -1;
			switch(method) {
				case "GET":
					methodCode = 0;
					break;
				case "PUT":
					methodCode = 3;
					break;
				case "POST":
					methodCode = 2;
					break;
				case "DELETE":
					methodCode = 1;
					break;
				default:
					break;
			}

			switch (methodCode) {
				case 0: // "GET":
					break;
				// No break here: DELETE adds its header and then falls into the POST/PUT case, so
				// a DELETE body is written the same way.
				case 1: // DELETE
					connection.addRequestProperty("X-Http-Method", "DELETE");
				case 2: // POST
				case 3: // PUT
					// The body is written only for DELETE, POST and PUT and only when data is
					// non-empty; a GET never writes one.
					if (!isEmpty) {
						connection.setDoOutput(true);
						final byte[] d = data.getBytes("UTF-8");
						try {
							os = connection.getOutputStream();
							os.write(d);
						} finally {
							if (os != null) {
								try {
									os.close();
								} catch (IOException e2) {}
							}
						}
					}
					break;
				default:
					throw new IllegalArgumentException("Method " + method + " unsupported");
			}

			// Sends the request; when a body was written the request has already started, so this
			// only ensures the connection is open.
			connection.connect();

			// A failed status read is tried once more; if the second try also fails, the code
			// stays at 400.
			try {
				responseCode = connection.getResponseCode();
			} catch (IOException ex) {
				// retry once
				try {
					responseCode = connection.getResponseCode();
				} catch (Exception ex2) {
				}
			}
			// X-Status-Code is read only on HTTP 200. A non-numeric value is logged and leaves
			// xStatusCode at 0, which sends the response to the error branch.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				try {
					statusCode = connection.getHeaderField("X-Status-Code");
					if (!TextUtils.isEmpty(statusCode)) {
						xStatusCode = Integer.valueOf(statusCode);
					}
				} catch (Exception ex) {
					Log.e(TAG, "Can't read HTTP response code", ex);
				}
			}

			// Any non-200 status reads the error stream and turns its body into a
			// RestErrorException.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				try {
					is = connection.getErrorStream();
					// A missing error stream becomes an IOException, which the catch below wraps
					// as a NetworkError.
					if (is == null) {
						throw new IOException("is is null");
					}
					// The error body is unzipped when the server says gzip, before it is decoded
					// as UTF-8.
					if ("gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding"))) {
						is = new GZIPInputStream(is);
					}
					ras = new ApiResponse(new InputStreamReader(is, "UTF-8"), connection);
					final RestError re = gson.fromJson(ras, RestError.class);
					// A session-expired code clears the shared token, so later authenticated calls
					// without an explicit token fail locally until setToken is called again.
					if (re.getErrorCode().equals(RestError.ErrorCode.SESSION_EXPIRED)) {
						ApiClient2.token = null;
					}
					throw new dk.telsazo.library.exception.RestErrorException(re);
				} catch (dk.telsazo.library.exception.RestErrorException tx) {
					throw tx;
				} catch (Exception tx) {
					throw new NetworkException(NetworkException.ErrorType.NetworkError, tx);
				}
			} else {
				is = connection.getInputStream();
				// The success body is unzipped the same way as the error body.
				if ("gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding"))) {
					is = new GZIPInputStream(is);
				}
				// HTTP 200 alone is not enough: only an X-Status-Code of 200 counts as success.
				// For example, HTTP 200 with X-Status-Code 403, or with no header (0), goes to the
				// else branch and is parsed as a RestError.
				if (xStatusCode == HttpURLConnection.HTTP_OK) {
					//read X-UNIXDATE SERVER DATE
					if (!TextUtils.isEmpty(connection.getHeaderField("X-Unix-Date"))) {
						// The header is fetched again after the emptiness check; only a parseable
						// long is passed on.
						final String serverDate = connection.getHeaderField("X-Unix-Date");
						if (!TextUtils.isEmpty(serverDate)) {
							try {
								long dd = Long.valueOf(serverDate);
								// Forwards the server's Unix time to ServerClock on every
								// successful response that carries the header; a bad value is
								// logged and the request still succeeds.
								ServerClock.setServerTime(dd);
							} catch (Exception ex) {
								Log.e(TAG, "HTTP headers contain wrong X-Unix-Date", ex);
							}
						}
					}
					final String contentType = connection.getHeaderField("Content-Type");
					// The check is a case-insensitive substring match, so "application/json;
					// charset=UTF-8" passes while a missing header or "text/html" throws
					// NetworkError.
					if (TextUtils.isEmpty(contentType) || !contentType.toLowerCase().contains("application/json")) {
						throw new NetworkException(NetworkException.ErrorType.NetworkError);
					} else {
						// Ownership of the stream moves to the returned ApiResponse; nulling is
						// keeps the finally block from closing it.
						final ApiResponse response = new ApiResponse(new InputStreamReader(is, "UTF-8"), connection);
						// the returned response owns the stream from here on
						is = null;
						return response;
					}
				} else {
					try {
						// HTTP 200 with a non-200 X-Status-Code: the normal body is parsed as a
						// RestError, with the same token clearing and wrapping as the error-stream
						// branch.
						ras = new ApiResponse(new InputStreamReader(is, "UTF-8"), connection);
						final RestError re = gson.fromJson(ras, RestError.class);
						if (re.getErrorCode().equals(RestError.ErrorCode.SESSION_EXPIRED)) {
							ApiClient2.token = null;
						}
						throw new dk.telsazo.library.exception.RestErrorException(re);
					} catch (dk.telsazo.library.exception.RestErrorException tx) {
						throw tx;
					} catch (Exception tx) {
						throw new NetworkException(NetworkException.ErrorType.NetworkError, tx);
					}
				}
			}
		} catch (dk.telsazo.library.exception.RestErrorException tx) {
			// Server-reported errors pass through unchanged.
			throw tx;
		} catch (IOException ex) {
			// Other I/O failures, such as connect or read timeouts, are reported as NetworkError
			// with the cause attached.
			throw new NetworkException(NetworkException.ErrorType.NetworkError, ex);
		} catch (Exception ex) {
			// Remaining runtime exceptions, such as the unsupported-method
			// IllegalArgumentException, are logged and rethrown as they are.
			Log.e(TAG, "Request execution failed with exception", ex);
			throw ex;
		} finally {
			// On every error path the reader and stream are closed here; on success is is already
			// null, so the returned response stays open.
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e2) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e3) {
				}
			}
		}
	}

	/**
	 * @param countryId optional, sent as customerId
	 */
	public static List<AuthProvider> getAuthProviders(Context ctx, Long countryId) throws IOException, RestErrorException {
		// Unauthenticated GET; when given, the id is sent as customerId, and with no id only the
		// standard parameters go out.
		ApiResponse is = null;
		try {
			final Map<String, String> params = new HashMap<String, String>();
			if (countryId != null) {
				params.put("customerId", String.valueOf(countryId));
			}
			is = sendRequest(ctx, String.format("%s/oauth/providers", baseUrl), "GET", (String)null, params, false, (String)null);

			final Type type = new AuthProvidersListType().getType();
			return gson.fromJson(is, type);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param packet
	 */
	public static EncryptedPacket openPacket(Context context, String unitBluetoothAddress, String packet) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final OnlineCommand command = new OnlineCommand();
			// The client address is normalized, and the unit address is set (also normalized) only
			// when non-empty; otherwise it is left unset.
			command.setClientBluetoothAddress(BluetoothHelper.normalizeAddress(BluetoothHelper.getAddressOrDefault(context)));
			if (!TextUtils.isEmpty(unitBluetoothAddress)) {
				command.setUnitBluetoothAddress(BluetoothHelper.normalizeAddress(unitBluetoothAddress));
			}
			// The packet text goes into the command's QR code field with PRIVATE as the source.
			command.setQrCode(packet);
			command.setOnlineSourceType(OnlineCommand.OnlineSourceType.PRIVATE);
			is = sendRequest(context, String.format("%s/ep/open", baseUrl), "POST", gson.toJson(command), null, null);

			return gson.fromJson(is, EncryptedPacket.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param unitBluetoothAddress
	 */
	public static EncryptedPacket closePacket(Context context, String unitBluetoothAddress) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final OnlineCommand command = new OnlineCommand();
			// Unlike openPacket, both addresses are passed as given, without normalizeAddress.
			command.setClientBluetoothAddress(BluetoothHelper.getAddressOrDefault(context));
			command.setUnitBluetoothAddress(unitBluetoothAddress);
			command.setOnlineSourceType(OnlineCommand.OnlineSourceType.PRIVATE);
			is = sendRequest(context, String.format("%s/ep/close", baseUrl), "POST", gson.toJson(command), null, null);
			return gson.fromJson(is, EncryptedPacket.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Configure Lock Service
	 * @param unitBluetoothAddress
	 * @param lockType
	 * @param lockDirection
	 * @return Encrypted packet
	 */
	public static EncryptedPacket configureLockSettings(Context context, String unitBluetoothAddress, LockType lockType, LockDirection lockDirection) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final OnlineCommand command = new OnlineCommand();
			// Both addresses are normalized, with an empty unit address left unset, as in
			// openPacket.
			String selfAddress = BluetoothHelper.getAddressOrDefault(context);
			command.setClientBluetoothAddress(BluetoothHelper.normalizeAddress(selfAddress));
			if (!TextUtils.isEmpty(unitBluetoothAddress)) {
				command.setUnitBluetoothAddress(BluetoothHelper.normalizeAddress(unitBluetoothAddress));
			}
			command.setOnlineSourceType(OnlineCommand.OnlineSourceType.PRIVATE);
			final Map<String, String> params = new HashMap<String, String>();
			// Lock type and direction travel as query parameters using the enum constant names; a
			// null value throws before the request.
			params.put("lockType", lockType.name());
			params.put("direction", lockDirection.name());
			is = sendRequest(context, String.format("%s/ep/configure/lockSettings", baseUrl), "POST", gson.toJson(command), params, null);
			return gson.fromJson(is, EncryptedPacket.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param unitBluetoothAddress
	 */
	public static EncryptedPacket configurePacket(Context context, String unitBluetoothAddress, Long installJobAddressId) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final OnlineCommand command = new OnlineCommand();
			// Addresses are used as given; an install-job id is added to the command only when
			// present.
			command.setClientBluetoothAddress(BluetoothHelper.getAddressOrDefault(context));
			command.setUnitBluetoothAddress(unitBluetoothAddress);
			command.setOnlineSourceType(OnlineCommand.OnlineSourceType.PRIVATE);
			if (installJobAddressId != null) {
				command.setInstallJobAddressId(installJobAddressId);
			}
			is = sendRequest(context, String.format("%s/ep/configure", baseUrl), "POST", gson.toJson(command), null, null);
			return gson.fromJson(is, EncryptedPacket.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param unitBluetoothAddress
	 */
	public static EncryptedPacket reprogramPacket(Context context, String clientBluetoothAddress, String unitBluetoothAddress, Long installJobAddressId, boolean force, boolean chain) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final OnlineCommand command = new OnlineCommand();
			command.setClientBluetoothAddress(clientBluetoothAddress);
			command.setUnitBluetoothAddress(unitBluetoothAddress);
			// Marked as a LOCKSMITH source, the only PRIVATE exception among these packet
			// commands; both client and unit addresses come from the caller.
			command.setOnlineSourceType(OnlineCommand.OnlineSourceType.LOCKSMITH);
			if (installJobAddressId != null) {
				command.setInstallJobAddressId(installJobAddressId);
			}
			Map<String, String> params = new HashMap<String, String>();
			// force and chain are always sent, as the strings "true" or "false".
			params.put("force", String.valueOf(force));
			params.put("chain", String.valueOf(chain));
			is = sendRequest(context, String.format("%s/ep/reprogram", baseUrl), "POST", gson.toJson(command), params, null);
			return gson.fromJson(is, EncryptedPacket.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param packet
	 */
	public static EncryptedPacket continuePacket(Context ctx, EncryptedPacket packet) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			is = sendRequest(ctx, String.format("%s/ep/continue", baseUrl), "POST", gson.toJson(packet), null, null);

			return gson.fromJson(is, EncryptedPacket.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param unitBluetoothAddress
	 */
	public static EncryptedPacket writeSettings(Context context, String clientBluetoothAddress, String unitBluetoothAddress, Settings settings) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final OnlineCommand command = new OnlineCommand();
			command.setClientBluetoothAddress(clientBluetoothAddress);
			command.setUnitBluetoothAddress(unitBluetoothAddress);
			command.setOnlineSourceType(OnlineCommand.OnlineSourceType.PRIVATE);
			// Wraps the command and the settings in one OnlineSettingsCommand body.
			final dk.telsazo.library.model.settings.OnlineSettingsCommand ss = new dk.telsazo.library.model.settings.OnlineSettingsCommand();
			ss.setOnlineCommand(command);
			ss.setSettings(settings);

			is = sendRequest(context, String.format("%s/ep/settings/write", baseUrl), "POST", gson.toJson(ss), null, null);
			return gson.fromJson(is, EncryptedPacket.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param unitBluetoothAddress
	 */
	public static EncryptedPacket readSettings(Context context, String clientBluetoothAddress, String unitBluetoothAddress) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			final OnlineCommand command = new OnlineCommand();
			command.setClientBluetoothAddress(clientBluetoothAddress);
			command.setUnitBluetoothAddress(unitBluetoothAddress);
			command.setOnlineSourceType(OnlineCommand.OnlineSourceType.PRIVATE);
			is = sendRequest(context, String.format("%s/ep/settings/read", baseUrl), "POST", gson.toJson(command), null, null);
			return gson.fromJson(is, EncryptedPacket.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	//Returns firmware download url including the session query parameters
	public static String getFirmwareDownloadUrl(Context context, String id) throws UnsupportedEncodingException {
		// Builds the URL locally without sending a request; the shared token is embedded because
		// buildUrl is called with a null token.
		final String lang = context.getResources().getConfiguration().locale.toString();
		// The id is URL-encoded with the single-argument URLEncoder.encode, which uses the
		// platform default charset.
		return buildUrl(String.format("%s/ep/firmware/%s/download", baseUrl, URLEncoder.encode(id)), null, null, lang);
	}

	/**
	 * @param unitBluetoothAddress
	 */
	public static Firmware getNextFirmware(Context context, String epToken, String unitBluetoothAddress, boolean isForce, Integer bootloadState) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			Map<String, String> params = new HashMap<String, String>();

			// epToken takes precedence; the unit Bluetooth address is sent only when epToken is
			// empty, and it must then be non-null for encodeQuery.
			if (TextUtils.isEmpty(epToken)){
				params.put("bluetoothAddress", unitBluetoothAddress);
			} else {
				params.put("epToken", epToken);
			}
			if (isForce) {
				// force is added only when true; when false, the parameter is left out rather than
				// sent as "false".
				params.put("force", String.valueOf(true));
			}
			if (bootloadState != null) {
				params.put("bootloadState", String.valueOf(bootloadState));
			}
			is = sendRequest(context, String.format("%s/ep/firmware/next", baseUrl), "GET", "", params, null);
			// The empty data string means the GET carries no body.
			return gson.fromJson(is, Firmware.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// Unlike the other endpoint methods, a close failure here is rethrown instead
					// of ignored.
					throw sneakyThrow(e);
				}
			}
		}
	}

	/**
	 * @param id
	 */
	public static Firmware confirmFirmware(Context context, String id) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			is = sendRequest(context, String.format("%s/ep/firmware/%s/confirm", baseUrl, id), "GET", "", null, null);
			return gson.fromJson(is, Firmware.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					throw sneakyThrow(e);
				}
			}
		}
	}

	/**
	 * @param device
	 * @param customer
	 * @param expectedFirmwareId
	 */
	public static Address registerUnit(Context context, BluetoothDevice device, Customer customer, String expectedFirmwareId) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			// The device address is normalized; the last two constructor arguments are fixed to ""
			// and false.
			dk.telsazo.library.rest.request.RegisterUnitRequest r = new dk.telsazo.library.rest.request.RegisterUnitRequest(customer, BluetoothHelper.normalizeAddress(device.getAddress()), expectedFirmwareId, "", false);
			is = sendRequest(context, String.format("%s/private/unit/register", baseUrl), "POST", gson.toJson(r), null, null);
			return gson.fromJson(is, Address.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static Unit confirmUnregisterUnit(Context context,
			Address address, String confirmationCode, int reasonIndex, String reasonMessage) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
            final UnregisterUnitConfirmationRequest ucr = new UnregisterUnitConfirmationRequest();
            ucr.setAddress(address);
            ucr.setCode(confirmationCode);
            // The spinner position is turned into a reason value by the request class before
            // sending.
            ucr.setReason(UnregisterUnitConfirmationRequest.UnregisterUnitReason.fromSpinnerSelection(reasonIndex));
            ucr.setReasonMessage(reasonMessage);
			is = sendRequest(context, String.format("%s/private/unit/unregister/confirm", baseUrl), "POST", gson.toJson(ucr), null, null);
			return gson.fromJson(is, Unit.class);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void unregisterUnit(Context context, Address address) throws IOException, RestErrorException {
		Closeable c = null;
		try {
			// This path ends with a slash, and the whole Address is posted as the body.
			final String url = String.format("%s/private/unit/unregister/", baseUrl);
			c = sendRequest(context, url, "POST", gson.toJson(address), null, null);
		} finally {
			if (c != null) {
				try { c.close(); } catch (IOException e) {}
			}
		}
	}

	/**
	 * Gets list of devices, current user has access to.
	 * @param context
	 */
	public static List<AddressReasons> getAccessList(Context context) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			is = sendRequest(context, String.format("%s/users/accesslist", baseUrl), "GET", (String)null, null, null);

			// The list type from DeviceListRequest lets Gson build AddressReasons elements.
			final Type type = new DeviceListRequest().getType();
			return gson.fromJson(is, type);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Get list of push messages.
	 * @param context
	 * @param customerId optional
	 * @param modifiedAfter
	 */
	public static List<PushMessage> getPushMessages(Context context, Long customerId, long modifiedAfter) throws IOException, RestErrorException {
		ApiResponse is = null;
		try {
			// customerId may be null; modifiedAfter is passed to HistoryRequest as is.
			HistoryRequest r = new HistoryRequest(customerId, modifiedAfter);
			is = sendRequest(context, String.format("%s/pushnotification", baseUrl), "POST", gson.toJson(r), null, null);

			final Type type = new PushMessagesListType().getType();
			return gson.fromJson(is, type);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Confirm, that message is read
	 * @param context
	 * @param messageId
	 */
	public static void confirmPush(Context context, long messageId) throws IOException, RestErrorException {
		Closeable c = null;
		try {
			// A HistoryRequest carrying only the message id marks that message as read.
			HistoryRequest r = new HistoryRequest(messageId);
			c = sendRequest(context, String.format("%s/pushnotification/confirm", baseUrl), "POST", gson.toJson(r), null, null);
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Encodes each key and value with URLEncoder in UTF-8 and joins them with &; for example,
	 * qrCode = "a b&c" becomes qrCode=a+b%26c. Keys and values must be non-null, and an empty map
	 * gives an empty string.
	 */
	private static String encodeQuery(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder b = new StringBuilder();
		boolean first = true;
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!first) {
				b.append("&");
			} else {
				first = false;
			}
			b.append(URLEncoder.encode(e.getKey(), "UTF-8"));
			b.append("=");
			b.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return b.toString();
	}

	/**
	 * Builds the browser OAuth URL locally using only the language code (for example "da"), unlike
	 * buildUrl, which sends the full locale; apiKey must be set first, because a null value cannot
	 * be encoded.
	 */
	public static String buildOAuthUrl(Context context, String provider, String domain) throws UnsupportedEncodingException {
		String language = context.getResources().getConfiguration().locale.getLanguage();
		final Map<String, String> params = new HashMap<String, String>();
		params.put("response_type", "token");
		params.put("client_id", apiKey);
		params.put("redirect_uri", domain);
		params.put("provider", provider);
		params.put("lang", language);
		return String.format("%s/oauth?%s", baseUrl, encodeQuery(params));
	}

	// rethrows a checked exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the checked exception is thrown as it is without
		// being declared; callers write "throw sneakyThrow(e)" only so the compiler sees the
		// statement end.
		throw (T) thrown;
	}

}
