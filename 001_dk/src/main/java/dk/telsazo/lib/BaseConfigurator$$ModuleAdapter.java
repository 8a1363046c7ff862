/*
 * Dagger module adapter for BaseConfigurator. It registers two provides bindings: RestService,
 * built by TelsazoModule.provideNetwork from a NetworkApiImpl, and a qualified TelsazoSync, built
 * by TelsazoModule.provideRawSync from a TelsazoSyncImpl. Each binding asks the linker for its
 * dependency in attach, reports it in getDependencies, and calls the static TelsazoModule provider
 * in get.
 */
package dk.telsazo.lib;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Keys;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import dk.telsazo.lib.net.NetworkApiImpl;
import dk.telsazo.lib.net.RestService;

import java.util.Set;

import javax.inject.Provider;

public final class BaseConfigurator$$ModuleAdapter extends ModuleAdapter<BaseConfigurator> {
  /**
   * Keys of the types whose members this module may inject.
   */
  private static final String[] INJECTS = { "members/dk.telsazo.lib.TelsazoSyncImpl", "members/dk.telsazo.lib.session.SessionManager",
      "members/dk.telsazo.lib.SyncManager", "members/dk.telsazo.lib.storage.LocalStorage", "members/dk.telsazo.lib.storage.LogStore",
      "members/dk.telsazo.lib.keys.KeyManager", "members/dk.telsazo.lib.bluetooth.BluetoothBase", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] { };
  private static final Class<?>[] INCLUDES = new Class<?>[] { };

  public BaseConfigurator$$ModuleAdapter() {
    // Passes no overrides, a module that is not complete, and a library module, together with the
    // injects list above.
    super(BaseConfigurator.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public final BaseConfigurator newModule() {
    return new BaseConfigurator();
  }

  /**
   * The "raw" key is built from the provider's own @Named annotation, so it matches the key that
   * Dagger's reflective binding of TelsazoCreator builds on the same runtime.
   */
  @Override
  public final void getBindings(BindingsGroup map, BaseConfigurator module) {
    map.contributeProvidesBinding("dk.telsazo.lib.net.RestService", new ProvideNetworkProvidesAdapter());
    String rawKey;
    try {
      // Keys.get takes the qualifier from provideRawSync's annotations, so the key here and the
      // reflective one agree. A missing method becomes an IllegalStateException at binding time.
      rawKey = Keys.get(TelsazoSync.class, TelsazoModule.class.getMethod("provideRawSync", TelsazoSyncImpl.class).getAnnotations(), module);
    } catch (NoSuchMethodException e) {
      throw new IllegalStateException(e);
    }
    map.contributeProvidesBinding(rawKey, new ProvideRawSyncProvidesAdapter(rawKey));
  }

  /**
   * Binding for the unqualified RestService key.
   */
  public static final class ProvideNetworkProvidesAdapter
      extends ProvidesBinding<RestService>
      implements Provider<RestService> {
    private Binding<NetworkApiImpl> mock;

    public ProvideNetworkProvidesAdapter() {
      // The true marks the binding a singleton, so get runs once per graph. setLibrary keeps
      // Dagger from flagging it when unused.
      super("dk.telsazo.lib.net.RestService", true, "dk.telsazo.lib.BaseConfigurator", "provideNetwork");
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requested by class name, because attach runs only once the linker links this binding.
      mock = (Binding<NetworkApiImpl>) linker.requestBinding("dk.telsazo.lib.net.NetworkApiImpl", BaseConfigurator.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(mock);
    }

    @Override
    public RestService get() {
      // Each get asks the mock binding for its NetworkApiImpl.
      return TelsazoModule.provideNetwork(mock.get());
    }
  }

  /**
   * Binding for the qualified TelsazoSync key computed in getBindings.
   */
  public static final class ProvideRawSyncProvidesAdapter
      extends ProvidesBinding<TelsazoSync>
      implements Provider<TelsazoSync> {
    private Binding<TelsazoSyncImpl> telsazoSync;

    /**
     * The key comes from the caller, so this binding only matches the raw key built from the
     * annotations.
     */
    public ProvideRawSyncProvidesAdapter(String key) {
      super(key, true, "dk.telsazo.lib.BaseConfigurator", "provideRawSync");
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      telsazoSync = (Binding<TelsazoSyncImpl>) linker.requestBinding("dk.telsazo.lib.TelsazoSyncImpl", BaseConfigurator.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(telsazoSync);
    }

    @Override
    public TelsazoSync get() {
      // Wraps the TelsazoSyncImpl that the linked binding supplies.
      return TelsazoModule.provideRawSync(telsazoSync.get());
    }
  }
}
