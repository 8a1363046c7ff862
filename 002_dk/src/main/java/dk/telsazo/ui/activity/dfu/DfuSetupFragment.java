/*
 * Builds the DFU setup screen with the shared radial gradient background and wires two buttons.
 * Back finishes the activity. Force update goes through ForceDfuClickListener, which reads the
 * address and bluetoothAddress fields to launch a forced ActivityDFU.
 */
package dk.telsazo.ui.activity.dfu;

import dk.telsazo.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dk.telsazo.library.model.Address;
import dk.telsazo.ui.components.RadialGradientDrawable;

import unnamed.BaseFragment;

public class DfuSetupFragment extends BaseFragment {
  /**
   * Set through setBluetoothAddress before the view is created. The address field has no setter
   * here and is read directly by ForceDfuClickListener inside the package.
   */
  String bluetoothAddress;
  Address address;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    View backButton = findView(R.id.setup_back);
    View forceButton = findView(R.id.force_update);
    getView().setBackgroundDrawable(new RadialGradientDrawable(getContext().getResources()
        .getColor(R.color.dfu_gradient_center), getContext()
        .getResources()
        .getColor(R.color.dfu_gradient_edge)));
    backButton.setOnClickListener(new DfuSetupBackListener(this));
    forceButton.setOnClickListener(new ForceDfuClickListener(this));

    if (!TextUtils.isEmpty(bluetoothAddress)) {
      ((TextView) findView(R.id.bluetooth_address)).setText(bluetoothAddress);
    }
  }

  public void setBluetoothAddress(String bluetoothAddress) {
    this.bluetoothAddress = bluetoothAddress;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_dfu_setup;
  }

  @Override
  public int getContainerId() {
    return 0;
  }
}
