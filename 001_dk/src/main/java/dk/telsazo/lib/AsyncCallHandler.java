/*
 * Routes each call on a TelsazoAsync proxy to the TelsazoSync method that
 * TelsazoFactory.isSameSignature matches. Task-returning methods become an AsyncCallTask that
 * carries this handler, the factory executor, the matched method and the arguments. All other
 * methods call the sync object at once.
 */
package dk.telsazo.lib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/*package*/ class AsyncCallHandler implements InvocationHandler {
    private TelsazoFactory factory;
    final TelsazoSync sync;
    final SyncManagerBridge bridge;

    AsyncCallHandler(TelsazoFactory factory, TelsazoSync sync, SyncManagerBridge bridge) {
        this.factory = factory;
        this.sync = sync;
        this.bridge = bridge;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // The declared methods are searched again on every call, and the first match wins.
        Method synchedMethod = null;
        for(Method m : TelsazoSync.class.getDeclaredMethods()) {
            if(TelsazoFactory.isSameSignature(method, m)) {
                synchedMethod = m;
                break;
            }
        }
        if(synchedMethod == null) {
            throw new IllegalStateException();
        }
        final Method finalSynchedMethod = synchedMethod;

        // Methods returning TelsazoTask get a task bound to the factory's executor. All others run
        // synchronously on the calling thread.
        if(method.getReturnType() == TelsazoTask.class) {
            return new AsyncCallTask(this, factory.executorService, finalSynchedMethod, args);
        } else {
            try {
                Object result = finalSynchedMethod.invoke(sync, args);
                // Shutdown runs only after close returns normally. The wait is capped at five
                // seconds, and the call returns whether or not queued tasks have finished.
                if(method.getName().equals("close")) {
                    factory.executorService.shutdown();
                    factory.executorService.awaitTermination(5L, TimeUnit.SECONDS);
                }
                return result;
            } catch(IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch(InvocationTargetException e) {
                // Rethrows what the sync method itself threw, so callers see its own exception
                // instead of the reflection wrapper.
                throw e.getCause();
            }
        }
    }
}
