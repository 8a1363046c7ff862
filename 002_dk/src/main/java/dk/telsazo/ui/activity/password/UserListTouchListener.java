package dk.telsazo.ui.activity.password;

import android.view.MotionEvent;
import android.view.View;

/**
 * Fitted to the account list; the fragment argument is not kept.
 */
class UserListTouchListener implements View.OnTouchListener {
	UserListTouchListener(UserSelectFragment fragment) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// keep the scrolling parent from taking over the list's touches
		v.getParent().requestDisallowInterceptTouchEvent(true);
		// False leaves the touch to the list's own scrolling and item clicks.
		return false;
	}
}
