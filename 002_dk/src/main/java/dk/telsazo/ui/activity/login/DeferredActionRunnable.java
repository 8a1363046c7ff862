/*
 * Runnable that plays the login activity's splash view, which must be non-null.
 */
package dk.telsazo.ui.activity.login;

class DeferredActionRunnable implements Runnable {

	final ActivityLogin activity;

	DeferredActionRunnable(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.splashView.play();
	}
}
