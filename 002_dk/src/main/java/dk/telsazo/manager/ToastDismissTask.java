/*
 * Shows a short "changes saved" toast over the owner's activity and then calls its
 * handleBackPress; the activity is used without a check, so it must be non-null.
 */
package dk.telsazo.manager;

import dk.telsazo.R;

import android.widget.Toast;

class ToastDismissTask implements Runnable {
    final RegisterAccountRunnable owner;

    ToastDismissTask(RegisterAccountRunnable registerAccountRunnable) {
        this.owner = registerAccountRunnable;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, R.string.changes_saved, Toast.LENGTH_SHORT).show();
        owner.activity.handleBackPress();
    }
}
