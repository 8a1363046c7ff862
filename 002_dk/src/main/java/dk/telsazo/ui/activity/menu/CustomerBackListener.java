/*
 * Makes a view act as back for CustomerDetailFragment by calling onBackPressed on that fragment's
 * current activity.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;

class CustomerBackListener implements View.OnClickListener {
    final CustomerDetailFragment fragment;

    CustomerBackListener(CustomerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
