/*
 * When the awaited step completes, waits 500 ms and then passes the pending event's result to the
 * login activity through DelayedLoginRunnable.
 */
package dk.telsazo.ui.activity.login;

import android.os.Handler;

import unnamed.CompletionListener;
import unnamed.PendingEvent;

class DelayedLoginCallback implements CompletionListener {

	final ActivityLogin activity;

	final PendingEvent result;

	DelayedLoginCallback(ActivityLogin activity, PendingEvent result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onComplete() {
		// new Handler() binds to the calling thread's Looper, so a thread without one makes it
		// throw.
		Handler h = new Handler();
		h.postDelayed(new DelayedLoginRunnable(this), 500);
	}
}
