/*
 * Click handler that makes its NavigationFragment open a new DetailFragment, passing null as the
 * second argument.
 */
package unnamed;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final NavigationFragment owner;

	ButtonClickListener(NavigationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		this.owner.openFragment(new DetailFragment(), null);
	}
}
