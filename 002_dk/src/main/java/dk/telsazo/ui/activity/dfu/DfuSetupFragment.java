package dk.telsazo.ui.activity.dfu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dk.telsazo.library.model.Address;
import dk.telsazo.ui.components.RadialGradientDrawable;

import unnamed.BaseFragment;

/**
 * Setup screen whose button always launches ActivityDFU in forced mode, then finishes its
 * activity. The address is package-private and has no setter in this class.
 */
public class DfuSetupFragment extends BaseFragment {
  String bluetoothAddress;
  Address address;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    View backButton = findView(2131231142);
    View forceButton = findView(2131230920);
    getView().setBackgroundDrawable(new RadialGradientDrawable(getContext().getResources()
        .getColor(2131034199), getContext()
        .getResources()
        .getColor(2131034198)));
    backButton.setOnClickListener(new DfuSetupBackListener(this));
    forceButton.setOnClickListener(new ForceDfuClickListener(this));

    // The address label is only overwritten when an address was set.
    if (!TextUtils.isEmpty(bluetoothAddress)) {
      ((TextView) findView(2131230789)).setText(bluetoothAddress);
    }
  }

  public void setBluetoothAddress(String bluetoothAddress) {
    this.bluetoothAddress = bluetoothAddress;
  }

  @Override
  protected int getLayoutId() {
    return 2131361843;
  }

  @Override
  public int getContainerId() {
    return 0;
  }
}
