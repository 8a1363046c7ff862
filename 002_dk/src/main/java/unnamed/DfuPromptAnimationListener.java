/*
 * When an animation on the registration search screen ends, the registered unit is checked for a
 * firmware update. If one is available, the DFU prompt activity is opened once.
 */
package unnamed;

import android.content.Intent;
import android.view.animation.Animation;

import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.Unit;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.ui.activity.dfu.ActivityMenuDFUPrompt;

class DfuPromptAnimationListener implements Animation.AnimationListener {
    final RegistrationSearchFragment activity;

    DfuPromptAnimationListener(RegistrationSearchFragment activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaching the listener stops later runs of the same animation from repeating this check.
        animation.setAnimationListener(null);
        // if a firmware update is available for this unit, show the DFU prompt once
        Unit availableUnit = RegistrationManager.getInstance(activity.getActivity())
                .getUnit();
        if (availableUnit != null && availableUnit.isFirmwareUpdateAvailable() && !activity.loaded) {
            // loaded is set before the activity starts, so the prompt appears at most once per
            // fragment. The unit travels wrapped in a new Address under EXTRA_ADDRESS.
            activity.loaded = true;
            Intent intent = new Intent(activity.getActivity(), ActivityMenuDFUPrompt.class);
            Address address = new Address();
            address.setUnit(availableUnit);
            intent.putExtra("EXTRA_ADDRESS", address);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
