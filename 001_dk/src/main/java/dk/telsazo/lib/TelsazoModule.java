/*
 * Dagger module that binds RestService and the "raw" TelsazoSync as singletons. complete = false
 * lets the bindings it needs, such as NetworkApiImpl's dependencies, come from other modules.
 */
package dk.telsazo.lib;

import dagger.Module;
import dagger.Provides;

import dk.telsazo.lib.bluetooth.BluetoothBase;
import dk.telsazo.lib.keys.KeyManager;
import dk.telsazo.lib.net.NetworkApiImpl;
import dk.telsazo.lib.net.RestService;
import dk.telsazo.lib.session.SessionManager;
import dk.telsazo.lib.storage.LocalStorage;
import dk.telsazo.lib.storage.LogStore;

import javax.inject.Named;
import javax.inject.Singleton;

@Module(library = true, injects = {
        TelsazoSyncImpl.class, SessionManager.class, SyncManager.class, LocalStorage.class,
        LogStore.class, KeyManager.class, BluetoothBase.class
}, complete = false)
public class TelsazoModule {

    public TelsazoModule() {
    }

    @Provides
    @Singleton
    public static RestService provideNetwork(NetworkApiImpl mock) {
        // The NetworkApiImpl instance is cast to RestService, so this provision works only if that
        // class implements RestService.
        return (RestService) mock;
    }

    // Only injection points qualified with @Named("raw") receive this TelsazoSyncImpl.
    @Provides
    @Singleton
    @Named("raw")
    public static TelsazoSync provideRawSync(TelsazoSyncImpl telsazoSync) {
        return telsazoSync;
    }

}
