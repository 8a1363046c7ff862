/*
 * Makes a TelsazoSyncImpl for Dagger's runtime graph. attach resolves the seven dependency
 * bindings through the Linker, and getDependencies reports all of them as member-injection
 * dependencies. get builds the object and hands it to injectMembers, which copies each binding's
 * current value into the matching field. attach must run before get or injectMembers, because
 * every binding field is null until then. The constructor registers both the provider key and the
 * "members/" key for the class, and its false argument marks the binding as not singleton-scoped.
 */
package dk.telsazo.lib;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.telsazo.lib.bluetooth.BluetoothBase;
import dk.telsazo.lib.keys.KeyManager;
import dk.telsazo.lib.net.RestService;
import dk.telsazo.lib.session.SessionManager;
import dk.telsazo.lib.storage.LogStore;

import java.util.Set;

import javax.inject.Provider;

/**
 * Generated Dagger binding for {@link TelsazoSyncImpl}.
 */
public final class TelsazoSyncImpl$$InjectAdapter extends Binding<TelsazoSyncImpl> implements MembersInjector<TelsazoSyncImpl>, Provider<TelsazoSyncImpl> {
    /**
     * attach fills each of these fields, and getDependencies and injectMembers read them, so all
     * of them stay null until attach has run.
     */
    private Binding<RestService> restBinding;
    private Binding<Context> contextBinding;
    private Binding<SyncManager> syncManagerBinding;
    private Binding<SessionManager> sessionBinding;
    private Binding<KeyManager> keyManagerBinding;
    private Binding<LogStore> logStoreBinding;
    private Binding<BluetoothBase> bluetoothBinding;

    public TelsazoSyncImpl$$InjectAdapter() {
        super("dk.telsazo.lib.TelsazoSyncImpl", "members/dk.telsazo.lib.TelsazoSyncImpl", false, TelsazoSyncImpl.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void attach(Linker linker) {
        // Each dependency is looked up by its key string. TelsazoSyncImpl.class is passed as the
        // requiring class.
        restBinding = (Binding<RestService>) linker.requestBinding("dk.telsazo.lib.net.RestService", TelsazoSyncImpl.class, getClass().getClassLoader());
        contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", TelsazoSyncImpl.class, getClass().getClassLoader());
        syncManagerBinding = (Binding<SyncManager>) linker.requestBinding("dk.telsazo.lib.SyncManager", TelsazoSyncImpl.class, getClass().getClassLoader());
        sessionBinding = (Binding<SessionManager>) linker.requestBinding("dk.telsazo.lib.session.SessionManager", TelsazoSyncImpl.class, getClass().getClassLoader());
        keyManagerBinding = (Binding<KeyManager>) linker.requestBinding("dk.telsazo.lib.keys.KeyManager", TelsazoSyncImpl.class, getClass().getClassLoader());
        logStoreBinding = (Binding<LogStore>) linker.requestBinding("dk.telsazo.lib.storage.LogStore", TelsazoSyncImpl.class, getClass().getClassLoader());
        bluetoothBinding = (Binding<BluetoothBase>) linker.requestBinding("dk.telsazo.lib.bluetooth.BluetoothBase", TelsazoSyncImpl.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into injectMembersBindings and none into getBindings, because
        // TelsazoSyncImpl is built with a no-argument constructor and gets all seven values
        // through its fields.
        injectMembersBindings.add(restBinding);
        injectMembersBindings.add(contextBinding);
        injectMembersBindings.add(syncManagerBinding);
        injectMembersBindings.add(sessionBinding);
        injectMembersBindings.add(keyManagerBinding);
        injectMembersBindings.add(logStoreBinding);
        injectMembersBindings.add(bluetoothBinding);
    }

    @Override
    public final TelsazoSyncImpl get() {
        // The instance is incomplete until injectMembers returns, so nothing can use its
        // dependencies from inside the constructor.
        TelsazoSyncImpl result = new TelsazoSyncImpl();
        injectMembers(result);
        return result;
    }

    @Override
    public final void injectMembers(TelsazoSyncImpl object) {
        // These assignments need the target fields to stay non-private in TelsazoSyncImpl.
        object.restService = restBinding.get();
        object.context = contextBinding.get();
        object.syncManager = syncManagerBinding.get();
        object.sessionManager = sessionBinding.get();
        object.keyManager = keyManagerBinding.get();
        object.logStore = logStoreBinding.get();
        object.bluetoothBase = bluetoothBinding.get();
    }
}
