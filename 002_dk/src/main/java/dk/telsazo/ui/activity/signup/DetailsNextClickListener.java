/*
 * Forwards clicks on the profile-details next button to ProfileDetailsFragment.apply, which stores
 * the last name and creates the customer profile.
 */
package dk.telsazo.ui.activity.signup;

import android.view.View;

class DetailsNextClickListener implements View.OnClickListener {
    final ProfileDetailsFragment profileDetailsFragment;


    DetailsNextClickListener(ProfileDetailsFragment profileDetailsFragment) {
        this.profileDetailsFragment = profileDetailsFragment;
    }

    @Override
    public void onClick(View v) {
        profileDetailsFragment.apply();
    }
}
