/*
 * Click handler that calls onBackPressed on the activity currently hosting the given
 * LockSettingsFragment.
 */
package unnamed;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
    final LockSettingsFragment lockSettingsFragment;

    BackClickListener3(LockSettingsFragment lockSettingsFragment2) {
        this.lockSettingsFragment = lockSettingsFragment2;
    }

    @Override
    public void onClick(View view) {
        this.lockSettingsFragment.getActivity().onBackPressed();
    }
}
