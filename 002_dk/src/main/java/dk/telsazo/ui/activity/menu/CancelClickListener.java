/*
 * Cancels the address dialog. When an AddressSaver is set, it is told that saving failed; the
 * dialog then closes through the activity's back handling.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
        final BluetoothAddressFragment dialog;

        CancelClickListener(BluetoothAddressFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog.addressSaver!=null){
                dialog.addressSaver.onSaveFailed();
            }
            dialog.getActivity().onBackPressed();
        }
    }
