/*
 * Dismissal listener for the main fragment's access-expired dialog; dismissing that dialog
 * triggers no further action.
 */
package dk.telsazo.ui.activity.main;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    DialogDismissListener(MainFragment main) {
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
