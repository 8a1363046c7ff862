/*
 * Watches the URLs the sign-in WebView navigates to, and acts on the redirect to the external_auth
 * address.
 */
package dk.telsazo.ui.activity.login;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.LoginAction;

class ExternalAuthWebViewClient extends WebViewClient {

	final ExternalAuthWebViewActivity activity;

	final String provider;

	ExternalAuthWebViewClient(ExternalAuthWebViewActivity activity, String provider) {
		this.activity = activity;
		this.provider = provider;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A non-empty access_token wins over any error parameter. A redirect with neither falls
		// through, and the page loads as usual. The base result is always returned, so the WebView
		// keeps loading even after finish().
		if (url.contains("/external_auth")) {
			Uri uri = Uri.parse(url);
			final String token = uri.getQueryParameter("access_token");
			final String error = uri.getQueryParameter("error");
			final String errorDescription = uri.getQueryParameter("error_description");
			final String errorToken = uri.getQueryParameter("error_token");
			if (!TextUtils.isEmpty(token)) {
				EventBus.getDefault().post(new LoginAction(token, LoginType.EXTERNAL));
				activity.saveLastProvider(provider);
				activity.finish();
			} else if (!TextUtils.isEmpty(error)) {
				// The error is shown 100 ms later through a Handler, after finish() below has
				// already been called.
				new Handler().postDelayed(
						new ExternalLoginErrorRunnable(this, error, errorDescription, errorToken),
						100);
				activity.finish();
			}
		}

		return super.shouldOverrideUrlLoading(view, url);
	}
}
