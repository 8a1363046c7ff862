package dk.telsazo.ui.activity.dfu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dk.telsazo.library.model.Address;
import dk.telsazo.ui.components.RadialGradientDrawable;

import unnamed.BaseFragment;

/**
 * Screen that starts ActivityDFU. The setters must run before onActivityCreated for title and
 * Bluetooth address; the other fields are read when the install button is clicked.
 */
public class DfuFragment extends BaseFragment {
  private String title;
  String bluetoothAddress;
  Address address;
  /**
   * Nullable; null means no install job id extra is sent.
   */
  Long installJobAddressId;
  boolean force;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    View backButton = findView(2131230810);
    View installButton = findView(2131230973);
    TextView titleView = (TextView) findView(2131230899);
    // A null or empty title keeps the text from the layout.
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }

    getView().setBackgroundDrawable(new RadialGradientDrawable(getContext().getResources().getColor(2131034199), getContext().getResources().getColor(2131034198)));
    backButton.setOnClickListener(new DfuFragmentBackListener(this));
    installButton.setOnClickListener(new StartDfuClickListener2(this));

    // The address label is only overwritten when an address was set.
    if (!TextUtils.isEmpty(bluetoothAddress)) {
      ((TextView) findView(2131230789)).setText(bluetoothAddress);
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
    return 2131361842;
  }

  @Override
  public int getContainerId() {
    return 0;
  }
}
