/*
 * Runnable that, when run, replaces the given view's background with a new radial gradient between
 * two opaque greys, 177 and 115 per channel.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import dk.telsazo.ui.components.RadialGradientDrawable;

class BackgroundRunnable implements Runnable {

	final View view;

	BackgroundRunnable(View view) {
		this.view = view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		RadialGradientDrawable background = new RadialGradientDrawable(
				Color.argb(255, 177, 177, 177),
				Color.argb(255, 115, 115, 115));
		view.setBackgroundDrawable(background);
	}

}
