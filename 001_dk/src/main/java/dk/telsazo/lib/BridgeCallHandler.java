/*
 * Proxy handler that runs each call on the sync object between the bridge's enter and exit, so the
 * call holds the manager's lock and exit runs even when the call throws.
 */
package dk.telsazo.lib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*package*/ class BridgeCallHandler implements InvocationHandler {
    private SyncManagerBridge bridge;
    private TelsazoSync sync;

    BridgeCallHandler(TelsazoFactory factory, SyncManagerBridge bridge, TelsazoSync sync) {
        this.bridge = bridge;
        this.sync = sync;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // enter is outside the try, so exit runs only once enter has returned.
        bridge.enter();
        try {
            // method belongs to the proxy interface, so sync must implement that interface for the
            // reflective call to succeed.
            return method.invoke(this.sync, args);
        } catch(InvocationTargetException e) {
            throw e.getCause();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException();
        } finally {
            bridge.exit();
        }
    }

}
