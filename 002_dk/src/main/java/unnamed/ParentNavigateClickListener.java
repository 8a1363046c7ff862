/*
 * Click handler for ButtonFragment that calls popToOkPage on the fragment's parent.
 */
package unnamed;

import android.view.View;

class ParentNavigateClickListener implements View.OnClickListener {

    final ButtonFragment fragment;


    ParentNavigateClickListener(ButtonFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * The parent must be a RegistrationFragment; any other parent makes the cast throw
     * ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((RegistrationFragment) fragment.getParentFragment()).popToOkPage();
    }

}
