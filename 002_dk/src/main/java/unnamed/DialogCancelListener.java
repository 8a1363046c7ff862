/*
 * A tap only dismisses the dialog given at construction and makes no other call.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the remove-access dialog and keeps the key.
 */
class DialogCancelListener implements View.OnClickListener {
    final AddressChildDialogListener outer;
    final Dialog dialog;

    DialogCancelListener(AddressChildDialogListener outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
