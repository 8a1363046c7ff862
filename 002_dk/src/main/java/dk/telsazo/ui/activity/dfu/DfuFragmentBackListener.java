/*
 * Cancel-button handler for DfuFragment that finishes the hosting activity outright instead of
 * going through back-press handling.
 */
package dk.telsazo.ui.activity.dfu;

import android.view.View;

class DfuFragmentBackListener implements View.OnClickListener {
  final DfuFragment fragment;

  DfuFragmentBackListener(DfuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.getActivity().finish();
  }
}
