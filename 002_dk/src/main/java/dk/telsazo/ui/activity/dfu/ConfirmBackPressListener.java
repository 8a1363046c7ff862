/*
 * Click handler for the DFU confirmation fragment that passes a tap on to the hosting activity's
 * back-press handling.
 */
package dk.telsazo.ui.activity.dfu;

import android.view.View;

class ConfirmBackPressListener implements View.OnClickListener {
  final DfuConfirmFragment fragment;

  ConfirmBackPressListener(DfuConfirmFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.getActivity().onBackPressed();
  }
}
