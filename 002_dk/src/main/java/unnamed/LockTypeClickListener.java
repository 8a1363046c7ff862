/*
 * Handles a main-menu click. It sets the registration's lock type to BOLT and then navigates to a
 * new LockSetupFragment.
 */
package unnamed;

import android.view.View;

import dk.telsazo.library.model.settings.LockType;
import dk.telsazo.manager.RegistrationManager;

class LockTypeClickListener implements android.view.View.OnClickListener {
    final MainMenuFragment owner;

    LockTypeClickListener(MainMenuFragment mainmenufragment) {
        owner = mainmenufragment;
    }

    @Override
    public void onClick(View view) {
        RegistrationManager.getInstance(owner.getActivity()).setLockType(LockType.BOLT);
        owner.navigateTo(new LockSetupFragment(), null);
    }
}
