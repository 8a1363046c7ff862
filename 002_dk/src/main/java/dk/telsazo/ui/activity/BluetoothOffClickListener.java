/*
 * Click handler for the Enable button: it asks BluetoothHelper to enable Bluetooth with a null
 * callback, and only does so when an adapter exists for the fragment's activity.
 */
package dk.telsazo.ui.activity;

import android.content.DialogInterface;

import dk.telsazo.library.bluetooth.BluetoothHelper;

class BluetoothOffClickListener implements DialogInterface.OnClickListener {

    final AlertDialogFragment fragment;

    BluetoothOffClickListener(AlertDialogFragment fragment) {
        this.fragment =fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When no adapter is returned nothing happens, and the dialog still closes, because its
        // builder button dismisses it after the click.
        if (BluetoothHelper.getBluetoothAdapter(fragment.getActivity()) != null) {
            // Enable the Bluetooth Adapter
            BluetoothHelper.enableBluetooth(fragment.getActivity(), null);
        }
    }
}
