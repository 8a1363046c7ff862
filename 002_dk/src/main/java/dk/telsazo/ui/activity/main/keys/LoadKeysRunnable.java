/*
 * Runnable posted by the keys screen that asks the AccessManager singleton, obtained with the
 * activity as context, to load keys.
 */
package dk.telsazo.ui.activity.main.keys;

import dk.telsazo.manager.AccessManager;

class LoadKeysRunnable implements Runnable {
    final ActivityKeys activity;

    LoadKeysRunnable(ActivityKeys act) {
        activity = act;
    }

    @Override public void run() {
        AccessManager.getInstance(activity).loadKeys();
    }
}
