/*
 * Shows a short "changes saved" toast and, when the update task has a callback activity, calls its
 * back-press handling; UserProfileUpdateTask queues it on the main looper.
 */
package dk.telsazo.manager;

import dk.telsazo.R;

import android.widget.Toast;

class CompletionToastTask implements Runnable {
    final UserProfileUpdateTask task;

    CompletionToastTask(UserProfileUpdateTask userProfileUpdateTask) {
        this.task = userProfileUpdateTask;
    }

    @Override
    public void run() {
        Toast.makeText(task.owner.context, R.string.changes_saved, Toast.LENGTH_SHORT).show();
        if (task.callback != null) {
            task.callback.handleBackPress();
        }
    }
}
