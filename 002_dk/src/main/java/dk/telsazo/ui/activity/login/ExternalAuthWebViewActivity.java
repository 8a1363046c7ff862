/*
 * Hosts a WebView that runs an external provider's OAuth sign-in for the provider named in the
 * AUTH_PROVIDER extra. Cookies, cache and history are wiped when the screen is created and again
 * when it is destroyed, so each sign-in starts fresh. ExternalAuthWebViewClient watches the
 * redirects and posts either the login or the error. On success it calls back here to store the
 * provider under LAST_AUTH_PROVIDER, which LoginFragment later reads to offer that provider again.
 */
package dk.telsazo.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.event.generic.TextCode;
import unnamed.ApiClient2;
import unnamed.BaseActivity;
import unnamed.PreferenceStore;
import unnamed.TextBuilder;

public class ExternalAuthWebViewActivity extends BaseActivity implements BaseActivity.ErrorHandler {

	private static final String TAG = ExternalAuthWebViewActivity.class.getSimpleName();

	private WebView webView;

	void saveLastProvider(String lastAuthProvider) {
		PreferenceStore.getInstance(this).putString("LAST_AUTH_PROVIDER", lastAuthProvider);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_provider_web_view);

		webView = findViewById(R.id.auth_web_view);

		// Clearing happens before the URL loads, so no cookie from an earlier provider session is
		// sent with the new sign-in.
		clearWebSession(webView);

		String authProvider = getIntent().getStringExtra("AUTH_PROVIDER");
		WebView webView = findViewById(R.id.auth_web_view);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setUserAgentString(ApiClient2.buildUserAgent(this));
		// The client gets the provider name so that a successful redirect can record it as the
		// last one used.
		webView.setWebViewClient(new ExternalAuthWebViewClient(this, authProvider));
		webView.setWebChromeClient(new WebChromeClient());

		try {
			webView.loadUrl(ApiClient2.buildOAuthUrl(this, authProvider, "https://auth.example/external_auth"));
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Error formatting auth url for WebView", e);
			EventBus.getDefault().post(new TextCode(R.string.error_auth_url));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearWebSession(webView);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public static Intent createIntent(String authProvider, Context context) {
		Intent intent = new Intent(context, ExternalAuthWebViewActivity.class);
		intent.putExtra("AUTH_PROVIDER", authProvider);
		return intent;
	}

	String buildErrorMessage(String errorDescription) {
		// With a null or empty description, only the base message is returned. Otherwise the
		// result of TextBuilder.concat on a newline and the description is appended after it.
		return getString(R.string.error_authenticating) + (TextUtils.isEmpty(errorDescription) ? "" : TextBuilder.concat("\n", errorDescription));
	}

	public void clearWebSession(WebView webView) {
		// A null view skips the cache and history steps, but cookies are still cleared, since
		// CookieManager is a process-wide singleton.
		if (webView != null){
			webView.clearCache(true);
			webView.clearHistory();
		}

		// API 22 and up clear the cookies and flush them directly. Older versions wrap the removal
		// in CookieSyncManager start and sync calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			TextBuilder.newBuilder("Using clearCookies code for API >=").append(String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1)).toString();
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
		} else {
			TextBuilder.newBuilder("Using clearCookies code for API <").append(String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1)).toString();
			CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
			cookieSyncMngr.startSync();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			cookieSyncMngr.stopSync();
			cookieSyncMngr.sync();
		}
	}

	@Override
	public int getContainerId() {
		return 0;
	}

}
