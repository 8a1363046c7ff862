package dk.telsazo.ui.activity.main.access;

import android.view.View;

/**
 * Cancel behaves exactly like the system back action.
 */
class BackClickListener implements View.OnClickListener {
    final AccessSearchFragment outer;

    BackClickListener(AccessSearchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.getActivity().onBackPressed();
    }
}
