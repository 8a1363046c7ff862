/*
 * Runs one reflected TelsazoSync method as an executor task, between the bridge's enter and exit,
 * and reports its result or failure through the task callback. cancel and executeInternal share
 * the cancelled flag and the context. cancel sets the flag, cancels the executor task, and under
 * the bridge lock cancels the context that enter returned if the call is still running.
 */
package dk.telsazo.lib;

import dk.telsazo.lib.exception.TaskException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;

/*package*/ class AsyncCallTask extends ExecutorTask<Object> {
    private Object context;
    private AsyncCallHandler owner;
    private Method method;
    private Object[] args;
    private boolean cancelled = false;

    AsyncCallTask(AsyncCallHandler owner, ExecutorService executorService, Method method, Object[] args) {
        super(executorService);
        this.owner = owner;
        this.method = method;
        this.args = args;
    }

    @Override
    public void cancel() {
        // Set before anything else, so a call failing because of the cancel sees the flag and
        // reports InterruptedException instead of its own error.
        cancelled = true;
        super.cancel();
        // Reading context under the bridge lock keeps it from being cleared while bridge.cancel
        // runs on it.
        owner.bridge.lock();
        try {
            if(context != null) {
                owner.bridge.cancel(context);
            }
        } finally {
            owner.bridge.unlock();
        }
    }

    @Override
    public void executeInternal(TaskCallback<Object> callback) {
        // context is non-null only while the call runs, which lets cancel reach its tracked
        // runnables.
        context = owner.bridge.enter();
        boolean succeeded = false;
        try {
            Object result = method.invoke(owner.sync, args);
            succeeded = true;
            callback.onSuccess(result);
        } catch(IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch(InvocationTargetException e) {
            // A failure caused by cancelling is not reported here. The finally block reports it as
            // an InterruptedException.
            if(!cancelled) {
                callback.onError(new TaskException(e.getCause()));
            }
        } catch(Throwable e) {
            // An exception thrown by callback.onSuccess lands here with succeeded already true, so
            // onError is not called after onSuccess.
            if(!succeeded) {
                callback.onError(new TaskException(e));
            }
        } finally {
            context = null;
            owner.bridge.exit();
            if(cancelled && !succeeded) {
                callback.onError(new TaskException(new InterruptedException()));
            }
        }
    }
}
