/*
 * Posts the sign-in error to the event bus as a TextCode. The web view activity builds its text
 * from the redirect's error_description.
 */
package dk.telsazo.ui.activity.login;

import de.greenrobot.event.EventBus;
import dk.telsazo.event.generic.TextCode;

class ExternalLoginErrorRunnable implements Runnable {

	final ExternalAuthWebViewClient parent;

	final String error;

	final String errorDescription;

	final String errorToken;

	ExternalLoginErrorRunnable(ExternalAuthWebViewClient parent, String error, String errorDescription, String errorToken) {
		this.parent = parent;
		this.error = error;
		this.errorDescription = errorDescription;
		this.errorToken = errorToken;
	}

	@Override
	public void run() {
		EventBus.getDefault().post(
				new TextCode(parent.activity.buildErrorMessage(errorDescription))
		);
	}

}
