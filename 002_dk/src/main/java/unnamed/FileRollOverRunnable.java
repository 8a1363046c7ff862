/*
 * When run, logs a roll-over message and cancels the given Cancellable unless it is already
 * cancelled. Any exception is logged instead of rethrown, so a scheduler that runs this repeatedly
 * is not stopped by a failure.
 */
package unnamed;

import android.content.Context;

import io.fabric.sdk.android.services.common.CommonUtils;

/**
 * Performs a time based roll over of file data.
 */
public class FileRollOverRunnable implements Runnable {
    private final Context context;
    private final Cancellable fileManager;

    public FileRollOverRunnable(Context context, Cancellable fileManager) {
        this.context = context;
        this.fileManager = fileManager;
    }

    @Override
    public void run() {
        try {
            CommonUtils.logControlled(context, "Performing time based file roll over.");
            if (!fileManager.isCancelled()) {
                fileManager.cancel();
            }
        } catch (Exception e) {
            CommonUtils.logControlledError(context, "Failed to roll over file");
        }
    }
}
