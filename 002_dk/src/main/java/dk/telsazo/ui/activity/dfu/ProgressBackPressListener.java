/*
 * Click handler for FragmentDFUProgress that passes the tap on to the hosting activity's
 * back-press handling.
 */
package dk.telsazo.ui.activity.dfu;

import android.view.View;

class ProgressBackPressListener implements View.OnClickListener {
  final FragmentDFUProgress fragment;

  ProgressBackPressListener(FragmentDFUProgress fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.getActivity().onBackPressed();
  }
}
