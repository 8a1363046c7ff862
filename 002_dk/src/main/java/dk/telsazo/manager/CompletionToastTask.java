package dk.telsazo.manager;

import android.widget.Toast;

class CompletionToastTask implements Runnable {
    final UserProfileUpdateTask task;

    CompletionToastTask(UserProfileUpdateTask userProfileUpdateTask) {
        this.task = userProfileUpdateTask;
    }

    @Override
    public void run() {
        Toast.makeText(task.owner.context, 2131427407, Toast.LENGTH_SHORT).show();
        if (task.callback != null) {
            task.callback.handleBackPress();
        }
    }
}
