/*
 * Builds a TelsazoAsync on the executor. It loads the environment's library through
 * factory.createTelsazo, wraps the creator's sync object and SyncManager in host-side portals, and
 * puts them behind a TelsazoAsync proxy using the factory's async handler. It then sets the
 * environment's API host. The task callback gets either the instance or one wrapped error.
 */
package dk.telsazo.lib;

import dk.telsazo.lib.exception.TaskException;

import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;

/*package*/ class CreateAsyncTask extends ExecutorTask<TelsazoAsync> {
    private TelsazoFactory factory;
    private ProgressCallback callback;
    private EnvironmentType type;

    CreateAsyncTask(TelsazoFactory factory, ExecutorService executorService, ProgressCallback callback, EnvironmentType type) {
        super(executorService);
        this.factory = factory;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void executeInternal(TaskCallback<TelsazoAsync> callback) {
        TelsazoAsync telsazoAsync;
        try {
            // this.callback is the ProgressCallback for the download. The bare callback in this
            // method is the TaskCallback parameter, which shadows that field.
            TelsazoCreatorBridge creatorBridge = this.factory.createTelsazo(this.callback, this.type);
            TelsazoSync telsazoSync = (TelsazoSync)factory.createPortal(TelsazoSync.class, creatorBridge.createSyncTelsazo());
            SyncManagerBridge syncManagerBridge = (SyncManagerBridge)factory.createPortal(SyncManagerBridge.class, creatorBridge.getSyncManager());
            // The proxy is defined in this class's loader, the host side, while its calls reach
            // the library side through the two portals.
            telsazoAsync = (TelsazoAsync)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{TelsazoAsync.class}, this.factory.createAsyncWrapper(syncManagerBridge, telsazoSync));

            // The host comes from the environment and is set before the caller gets the instance.
            telsazoAsync.setHost(type.getApiUrl());

        } catch(Throwable t) {
            // Any failure, Errors included, is reported through the callback instead of being
            // thrown.
            callback.onError(new TaskException("Error creating TelsazoAsynchronous", t));
            // return keeps onSuccess from also running after an error.
            return;
        }
        // Called outside the try, so an exception from onSuccess propagates to the caller instead
        // of being reported as an error.
        callback.onSuccess(telsazoAsync);
    }
}
