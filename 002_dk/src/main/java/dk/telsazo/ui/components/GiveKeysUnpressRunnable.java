/*
 * Delayed task that clears the pressed state of the view passed at construction.
 */
package dk.telsazo.ui.components;

import android.view.View;

class GiveKeysUnpressRunnable implements Runnable {
        final View view;

        GiveKeysUnpressRunnable(GiveKeysClickListener clickListener, View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setPressed(false);
        }
    }
