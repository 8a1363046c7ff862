/*
 * Turns a click into a back press on the host activity; LockSettingsFragment2 uses it for its back
 * button.
 */
package unnamed;

import android.view.View;

class BackClickListener4
        implements View.OnClickListener {
    final LockSettingsFragment2 fragment;

    BackClickListener4(LockSettingsFragment2 paramLockSettingsFragment) {
        fragment = paramLockSettingsFragment;
    }

    public void onClick(View paramView) {
        fragment.getHostActivity().onBackPressed();
    }
}
