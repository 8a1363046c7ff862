/*
 * Builds the DFU start screen from values given through its setters before the view is created: an
 * optional title, the Bluetooth address text and a radial gradient background. The package-visible
 * fields address, bluetoothAddress, installJobAddressId and force are read later by
 * StartDfuClickListener2 when install is tapped. That listener starts ActivityDFU and finishes
 * this activity, while the cancel button only finishes the activity.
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

public class DfuFragment extends BaseFragment {
  private String title;
  String bluetoothAddress;
  Address address;
  Long installJobAddressId;
  boolean force;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    View backButton = findView(R.id.cancel_button);
    View installButton = findView(R.id.install);
    TextView titleView = (TextView) findView(R.id.dfu_title);
    // A null or empty title leaves the title text from the layout in place.
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }

    getView().setBackgroundDrawable(new RadialGradientDrawable(getContext().getResources().getColor(R.color.dfu_gradient_center), getContext().getResources().getColor(R.color.dfu_gradient_edge)));
    backButton.setOnClickListener(new DfuFragmentBackListener(this));
    installButton.setOnClickListener(new StartDfuClickListener2(this));

    // Without a Bluetooth address, the bluetooth_address view keeps its layout text.
    if (!TextUtils.isEmpty(bluetoothAddress)) {
      ((TextView) findView(R.id.bluetooth_address)).setText(bluetoothAddress);
    }
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setBluetoothAddress(String bluetoothAddress) {
    this.bluetoothAddress = bluetoothAddress;
  }

  public void setForce(boolean force) {
    this.force = force;
  }

  public void setInstallJobAddressId(Long installJobAddressId) {
    this.installJobAddressId = installJobAddressId;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_dfu;
  }

  @Override
  public int getContainerId() {
    return 0;
  }
}
