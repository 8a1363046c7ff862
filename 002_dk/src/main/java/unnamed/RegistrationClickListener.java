/*
 * On click, shows the main menu when the registration manager has a current unit that is a motor
 * lock. Otherwise, including when no unit is set at all, it shows the registration start screen.
 */
package unnamed;

import android.view.View;

import dk.telsazo.manager.RegistrationManager;

class RegistrationClickListener implements View.OnClickListener {

  final RegistrationWelcomeFragment owner;

  RegistrationClickListener(RegistrationWelcomeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
      // The null check comes first, so isCurrentUnitMotorlock is only reached once a unit exists.
      if(RegistrationManager.getInstance(owner.getActivity()).getUnit()!=null && RegistrationManager.getInstance(owner.getActivity()).isCurrentUnitMotorlock()){
          owner.showFragment(new MainMenuFragment(), null);
      }else {
          owner.showFragment(new RegistrationStartFragment(), null);
      }

  }
}
