/*
 * Hides the splash view if there is one, then shows the login fragment. The null check lets it run
 * when there is no splash.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;

class HideProgressRunnable implements Runnable {

	final ActivityLogin activity;

	HideProgressRunnable(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.splashView != null){
			activity.splashView.setVisibility(View.GONE);
		}
		activity.showLoginFragment();
	}

}
