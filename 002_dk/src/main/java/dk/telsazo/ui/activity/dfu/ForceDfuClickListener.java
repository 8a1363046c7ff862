/*
 * Launches ActivityDFU with EXTRA_FORCE always true. The device is identified by the Address model
 * when one is set and otherwise by the raw Bluetooth address string, and the setup screen's
 * activity is then finished.
 */
package dk.telsazo.ui.activity.dfu;

import android.content.Intent;
import android.view.View;

class ForceDfuClickListener implements View.OnClickListener {
  final DfuSetupFragment fragment;

  ForceDfuClickListener(DfuSetupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.getActivity(), ActivityDFU.class);
    if (fragment.address != null) {
      intent.putExtra("EXTRA_ADDRESS", fragment.address);
    }
    else {
      intent.putExtra("EXTRA_BLUETOOTH_ADDRESS", fragment.bluetoothAddress);
    }
    intent.putExtra("EXTRA_FORCE", true);
    fragment.startActivity(intent);
    fragment.getActivity().finish();
  }
}
