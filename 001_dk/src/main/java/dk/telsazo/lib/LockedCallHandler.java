/*
 * Forwards each proxied call to target while holding the SyncManager lock, so calls made through
 * the proxy run one at a time. The finally releases the lock even when target throws.
 */
package dk.telsazo.lib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*package*/ class LockedCallHandler implements InvocationHandler {
    private SyncManager manager;
    private Object target;

    LockedCallHandler(SyncManager manager, Object target) {
        this.manager = manager;
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Taken before the try, so unlock runs only after lock succeeded.
        manager.lock();
        try {
            return method.invoke(target, args);
        } catch(IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch(InvocationTargetException e) {
            // Rethrows the runnable's own exception rather than the reflection wrapper.
            throw e.getCause();
        } finally {
            manager.unlock();
        }
    }
}
