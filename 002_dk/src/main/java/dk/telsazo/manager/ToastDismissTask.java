package dk.telsazo.manager;

import android.widget.Toast;

class ToastDismissTask implements Runnable {
    final RegisterAccountRunnable owner;

    ToastDismissTask(RegisterAccountRunnable registerAccountRunnable) {
        this.owner = registerAccountRunnable;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, 2131427407, Toast.LENGTH_SHORT).show();
        owner.activity.handleBackPress();
    }
}
