/*
 * Click listener that forwards a click to the title bar's listener as onCloseClick, doing nothing
 * when none is set.
 */
package dk.telsazo.ui.components;

import android.view.View;

class TitleBarCloseClickListener implements View.OnClickListener {
	final TitleBar titleBar;

	TitleBarCloseClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		if (titleBar.listener != null) {
			titleBar.listener.onCloseClick();
		}
	}
}
