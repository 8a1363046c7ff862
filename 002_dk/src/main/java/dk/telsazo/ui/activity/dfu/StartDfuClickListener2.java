/*
 * Install-button handler for DfuFragment. It starts ActivityDFU with the device identified by the
 * Address model when one is present, else by the Bluetooth address string. It adds the job id only
 * when it is set, passes the force flag, and finishes the current activity.
 */
package dk.telsazo.ui.activity.dfu;

import android.content.Intent;
import android.view.View;

class StartDfuClickListener2 implements View.OnClickListener {
  final DfuFragment fragment;

  StartDfuClickListener2(DfuFragment fragment) {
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
    if (fragment.installJobAddressId != null) {
      intent.putExtra("EXTRA_INSTALL_JOB_ADDRESS_ID", fragment.installJobAddressId.longValue());
    }
    intent.putExtra("EXTRA_FORCE", fragment.force);
    fragment.startActivity(intent);
    fragment.getActivity().finish();
  }
}
