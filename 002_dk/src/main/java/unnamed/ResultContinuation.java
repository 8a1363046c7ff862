/*
 * Single-method function type that maps a Play services Task of one result type to a value of
 * another type.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface ResultContinuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task);
}
