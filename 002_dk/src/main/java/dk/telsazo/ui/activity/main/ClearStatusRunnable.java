/*
 * Runs after a reset delay and clears the main animation view's label, but only if the view is
 * back in the NONE state.
 */
package dk.telsazo.ui.activity.main;

import dk.telsazo.ui.components.AnimationView;

class ClearStatusRunnable implements Runnable {

    final MainFragment main;

    ClearStatusRunnable(MainFragment main) {
        this.main = main;
    }


    @Override
    public void run() {
        if (AnimationView.State.NONE.equals(main.animationView.getState())) {
            main.animationView.setLabelText("");
        }
    }
}
