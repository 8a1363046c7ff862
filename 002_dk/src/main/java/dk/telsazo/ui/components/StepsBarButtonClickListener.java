/*
 * Handles a click on a StepsBarButton. The click is ignored while the button is disabled;
 * otherwise the button is set ACTIVE before notifyClick runs, so listeners already see the new
 * state.
 */
package dk.telsazo.ui.components;

import android.view.View;

class StepsBarButtonClickListener implements View.OnClickListener {

    final StepsBarButton button;

    StepsBarButtonClickListener(StepsBarButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if(!button.isEnabled()) {
            return;
        }

        button.setState(StepsBarButton.State.ACTIVE);
        button.notifyClick();
    }
}
