/*
 * Proxy handler that wraps every sync call in the manager's enter and exit and unwraps the
 * exception the target threw.
 */
package dk.telsazo.lib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*package*/ class SyncManagerCallHandler implements InvocationHandler {
    private SyncManager syncManager;
    private TelsazoSync sync;

    SyncManagerCallHandler(BaseConfigurator configurator, SyncManager manager, TelsazoSync sync) {
        this.syncManager = manager;
        this.sync = sync;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // The context that enter returns is not kept, so nothing can be cancelled through this
            // handler.
            syncManager.enter();
            return method.invoke(this.sync, args);
        } catch(IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch(InvocationTargetException e) {
            throw e.getCause();
        } finally {
            // Runs on success and on failure, so the lock taken by enter is always released.
            syncManager.exit();
        }
    }
}
