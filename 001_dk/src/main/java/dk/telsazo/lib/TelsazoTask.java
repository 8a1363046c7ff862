/*
 * A deferred call, run either blocking through execute() or with a TaskCallback, and cancellable.
 */
package dk.telsazo.lib;

public interface TelsazoTask<V>
{
    V execute() throws Throwable;
    void execute(TaskCallback<V> callback);
    void cancel();
}
