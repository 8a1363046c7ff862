/*
 * Handles the Logout button: if the user ticked the checkbox, it switches the Bluetooth adapter
 * off, then posts a ToggleAction on the default EventBus and dismisses the fragment.
 */
package dk.telsazo.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.widget.CheckBox;

import dk.telsazo.action.ToggleAction;
import dk.telsazo.library.bluetooth.BluetoothHelper;

class LogoutClickListener implements DialogInterface.OnClickListener {

    final AlertDialogFragment fragment;
    final CheckBox            checkBox;

    LogoutClickListener(AlertDialogFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The checkbox is read at click time, so ticking it just before the click counts.
        if (checkBox.isChecked()) {
            BluetoothAdapter bluetoothAdapter = BluetoothHelper.getBluetoothAdapter(fragment.getActivity());

            bluetoothAdapter.disable();
        }

        // This is posted whether or not Bluetooth was switched off, so the logout toggle is sent
        // on every click.
        de.greenrobot.event.EventBus.getDefault().post(new ToggleAction());

        fragment.dismissAllowingStateLoss();
    }
}
