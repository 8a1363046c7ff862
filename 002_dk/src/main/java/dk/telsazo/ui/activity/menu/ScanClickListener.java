/*
 * Calls BluetoothHelper.openDeviceInfoSettings with the dialog's context on each click and leaves
 * the dialog itself unchanged.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

import dk.telsazo.library.bluetooth.BluetoothHelper;

class ScanClickListener implements View.OnClickListener {
        final BluetoothAddressFragment dialog;

        ScanClickListener(BluetoothAddressFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            BluetoothHelper.openDeviceInfoSettings(dialog.getContext());
        }
    }
