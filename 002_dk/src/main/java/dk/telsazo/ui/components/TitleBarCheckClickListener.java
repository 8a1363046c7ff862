/*
 * Click listener that forwards a click to the title bar's listener as onCheckClick, doing nothing
 * when none is set.
 */
package dk.telsazo.ui.components;

import android.view.View;

class TitleBarCheckClickListener implements View.OnClickListener {
	final TitleBar titleBar;

	TitleBarCheckClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		if (titleBar.listener != null) {
			titleBar.listener.onCheckClick();
		}
	}
}
