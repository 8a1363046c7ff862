/*
 * Runnable whose only action is finishing the login activity it holds.
 */
package dk.telsazo.ui.activity.login;

class LoginFinishRunnable implements Runnable {

	final ActivityLogin activity;

	LoginFinishRunnable(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
