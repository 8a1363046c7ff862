/*
 * The cancel handler for the country dialog does nothing, so cancelling leaves the committed
 * country as it was.
 */
package dk.telsazo.ui.activity.signup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class NoOpDialogCallback implements MaterialDialog.SingleButtonCallback {
    NoOpDialogCallback(final CountryPickerClickListener countryPickerClickListener) {
    }

    @Override
    public void onClick(final MaterialDialog materialDialog, final DialogAction dialogAction) {
    }
}
