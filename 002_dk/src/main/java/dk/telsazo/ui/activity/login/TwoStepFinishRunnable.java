/*
 * Runnable whose only action is finishing the two-step activity it holds.
 */
package dk.telsazo.ui.activity.login;

class TwoStepFinishRunnable implements Runnable {

	final ActivityTwoStepAuth activity;

	TwoStepFinishRunnable(ActivityTwoStepAuth activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
