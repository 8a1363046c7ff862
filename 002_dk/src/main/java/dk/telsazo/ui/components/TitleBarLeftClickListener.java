/*
 * Forwards a click to the TitleBar listener's onBackClick and does nothing while that listener is
 * null.
 */
package dk.telsazo.ui.components;

import android.view.View;

class TitleBarLeftClickListener implements View.OnClickListener {

    final TitleBar titleBar;

    TitleBarLeftClickListener(TitleBar bar) {
        titleBar = bar;
    }

    @Override
    public void onClick(View v) {
        if(titleBar.listener != null) {
            titleBar.listener.onBackClick();
        }
    }
}
