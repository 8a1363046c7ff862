/*
 * Schedules a DeviceManager connection for the progress fragment's device and moves the fragment
 * to the PREPARING state.
 */
package dk.telsazo.ui.activity.dfu;

import android.view.View;

import dk.telsazo.manager.DeviceManager;

class StartDfuProgressListener implements View.OnClickListener {
  final FragmentDFUProgress fragment;

  StartDfuProgressListener(FragmentDFUProgress fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // The unit's Bluetooth address from the Address model is used before addressText, and the
    // chosen string is upper-cased before scheduling.
    String address = fragment.address != null ? fragment.address.getUnit().getBluetoothAddress() : fragment.addressText;
    DeviceManager.getInstance(fragment.getActivity()).scheduleConnect(address.toUpperCase(), fragment.installJobId, fragment.forceUpdate);
    fragment.setState(FragmentDFUProgress.DFUState.PREPARING);
  }
}
