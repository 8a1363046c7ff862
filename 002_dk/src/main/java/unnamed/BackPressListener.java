/*
 * Click listener that turns any click into a back press on the owner fragment's host activity.
 */
package unnamed;

import android.view.View;

class BackPressListener implements View.OnClickListener {
  final BaseFragment owner;

  BackPressListener(BaseFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.getHostActivity().onBackPressed();
  }
}
