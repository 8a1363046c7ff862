/*
 * Runs after the delay and reads the pending event's result only at that point, handing it to
 * handleLoginResult.
 */
package dk.telsazo.ui.activity.login;

class DelayedLoginRunnable implements Runnable {

	final DelayedLoginCallback parent;

	DelayedLoginRunnable(DelayedLoginCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		DelayedLoginCallback callback = this.parent;
		callback.activity.handleLoginResult(callback.result.getResult());
	}

}
