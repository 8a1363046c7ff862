package unnamed;

import android.view.View;

class BackPressListener implements View.OnClickListener {
  final RegistrationWelcomeFragment owner;

  BackPressListener(RegistrationWelcomeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // Same as pressing the system back key.
    owner.getHostActivity().onBackPressed();
  }
}
