package dk.telsazo.lib;

import dk.telsazo.lib.exception.TaskException;

import java.util.concurrent.CountDownLatch;

/**
 * Base of the tasks: the blocking execute() runs execute(callback) and waits for its one callback,
 * then returns the result or throws the failure's cause.
 */
public abstract class AbstractTask<T> implements TelsazoTask<T> {

    @Override
    public T execute() throws Throwable {
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] result = new Object[1];
        final TaskException[] error = new TaskException[1];
        execute(new TaskCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result[0] = value;
                done.countDown();
            }

            @Override
            public void onError(TaskException e) {
                error[0] = e;
                done.countDown();
            }
        });
        done.await();
        if (error[0] != null) {
            throw error[0].getCause() != null ? error[0].getCause() : error[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    @Override
    public abstract void execute(TaskCallback<T> callback);

    @Override
    public abstract void cancel();
}
