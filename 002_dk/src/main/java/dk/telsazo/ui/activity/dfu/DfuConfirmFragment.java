/*
 * Shows the DFU success screen with the address text filled into the formatted success message,
 * and lets a tap anywhere on the root view run the activity's back-press handling.
 */
package dk.telsazo.ui.activity.dfu;

import dk.telsazo.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.login.User;

import unnamed.BaseFragment;

public class DfuConfirmFragment extends BaseFragment {
  private Address address;

  /**
   * Must be called before onActivityCreated, which reads this field once to build the message.
   */
  public void setAddress(Address address) {
    this.address = address;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    TextView assertionText = (TextView) findView(R.id.dfu_done_text);
    // A null address and an address whose toString is empty both format the message with an empty
    // string, so toString is never called on null.
    if (address == null || TextUtils.isEmpty(address.toString())) {
      assertionText.setText(String.format(getString(R.string.dfu_success), ""));
    }
    else {
      assertionText.setText(String.format(getString(R.string.dfu_success), address.toString()));
    }
    rootView.setOnClickListener(new ConfirmBackPressListener(this));
    User.getCurrent();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_dfu_confirm;
  }

  @Override
  public int getContainerId() {
    return 0;
  }
}
