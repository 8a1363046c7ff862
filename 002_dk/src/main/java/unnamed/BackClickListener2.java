/*
 * Click listener that makes the fragment's activity handle a back press, as if back had been
 * pressed.
 */
package unnamed;

import android.view.View;

class BackClickListener2 implements View.OnClickListener{
    final RegistrationSearchFragment fragment;

    BackClickListener2(RegistrationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
