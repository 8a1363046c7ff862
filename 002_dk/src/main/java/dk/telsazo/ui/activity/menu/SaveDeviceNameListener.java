/*
 * Validates and saves the address typed into the dialog. Without an AddressSaver, a click does
 * nothing.
 */
package dk.telsazo.ui.activity.menu;

import dk.telsazo.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import dk.telsazo.library.bluetooth.BluetoothHelper;

class SaveDeviceNameListener implements View.OnClickListener {
        final BluetoothAddressFragment dialog;

        SaveDeviceNameListener(BluetoothAddressFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog.addressSaver != null) {
                String enteredText = dialog.getAddress();
                // Accepted input is either empty text while the dialog is editable, or non-empty
                // text that is valid after normalizing. The raw text, not the normalized form, is
                // saved, and the dialog closes. Any other input shows an invalid-address toast and
                // keeps the dialog open.
                if ((TextUtils.isEmpty(enteredText) && dialog.editable) ||
                    (!TextUtils.isEmpty(enteredText) && BluetoothHelper.isValidAddress(BluetoothHelper
                        .normalizeAddress(enteredText)))) {
                    dialog.addressSaver.saveAddress(enteredText);
                    dialog.getActivity().onBackPressed();
                } else {
                    Toast.makeText(dialog.getContext(), R.string.error_address_invalid,
                        Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
