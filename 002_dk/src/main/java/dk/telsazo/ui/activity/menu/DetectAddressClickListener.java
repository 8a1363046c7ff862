/*
 * Fills the address fields with the address the Bluetooth helper detects, or shows a short error
 * toast when detection yields nothing.
 */
package dk.telsazo.ui.activity.menu;

import dk.telsazo.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import dk.telsazo.library.bluetooth.BluetoothHelper;

class DetectAddressClickListener implements View.OnClickListener {
    final BluetoothAddressFragment fragment;


    DetectAddressClickListener(BluetoothAddressFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        String detected = BluetoothHelper.detectAddress(fragment.getContext());
        // Null and empty both count as failure. Any other string goes to setAddress, which needs
        // at least twelve characters without separators.
        if (TextUtils.isEmpty(detected)) {
            Toast.makeText(fragment.getContext(), R.string.error_address_detect, Toast.LENGTH_SHORT)
                    .show();
        } else {
            fragment.setAddress(detected);
        }
    }
}
