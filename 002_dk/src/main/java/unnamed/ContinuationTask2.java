/*
 * Applies a continuation to a task and links the Task it returns back to the continuation task.
 * That task is registered for success, failure and completion on TaskExecutors.executor.
 */
package unnamed;

final class ContinuationTask2 implements Runnable {

	private final ContinuationTask continuationTask;
	private final Task task;

	ContinuationTask2(ContinuationTask continuationTask, final Task task) {
		this.continuationTask = continuationTask;
		this.task = task;
	}

	@Override
	public final void run() {

		Task continuationResult;
		try {
			continuationResult = (Task) continuationTask.continuation.then(task);
		} catch (TaskFailedException e) {
			// A TaskFailedException is unwrapped so the source sees the underlying Exception; if
			// there is none, the wrapper itself is set.
			if ((e.getCause() instanceof Exception)) {
				continuationTask.taskSource.setException(((Exception) e.getCause()));
			} else {
				continuationTask.taskSource.setException(e);
			}

			return;
		} catch (Exception ex) {
			continuationTask.taskSource.setException(ex);

			return;
		}

		if (continuationResult != null) {
			continuationResult.addOnSuccessListener(TaskExecutors.executor, continuationTask);
			continuationResult.addOnFailureListener(TaskExecutors.executor, continuationTask);
			continuationResult.addOnCompleteListener(TaskExecutors.executor, continuationTask);

			return;
		}

		// A null Task from the continuation becomes a failure instead of leaving the source
		// pending.
		continuationTask.taskSource.setException(new NullPointerException("Continuation returned null"));
	}
}
