/*
 * Handles a tap on an account row: it stores the row position as selectedIndex and then calls
 * apply, so one tap both selects and submits; the index has to be set first because apply reads
 * it.
 */
package dk.telsazo.ui.activity.password;

import android.view.View;
import android.widget.AdapterView;

class UserItemClickListener implements AdapterView.OnItemClickListener {
	final UserSelectFragment userSelectFragment;


	UserItemClickListener(UserSelectFragment userSelectFragment) {
		this.userSelectFragment = userSelectFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		userSelectFragment.selectedIndex = position;
		userSelectFragment.apply();
	}
}
