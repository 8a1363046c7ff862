package unnamed;

/**
 * Callback that receives the Task once it has completed.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
