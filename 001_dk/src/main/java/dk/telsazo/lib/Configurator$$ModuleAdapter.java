/*
 * Describes the Configurator module to Dagger. It lets only TelsazoCreator be injected, pulls in
 * BaseConfigurator's bindings, and adds one binding of its own: an android Context taken from
 * Configurator.provideContext.
 */
package dk.telsazo.lib;

import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class Configurator$$ModuleAdapter extends ModuleAdapter<Configurator> {
  /**
   * Only TelsazoCreator may be injected from this module. The bindings of BaseConfigurator are
   * included.
   */
  private static final String[] INJECTS = { "members/dk.telsazo.lib.TelsazoCreator", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] { };
  private static final Class<?>[] INCLUDES = new Class<?>[] { BaseConfigurator.class, };
  
  public Configurator$$ModuleAdapter() {
    // The flags after INCLUDES are, in order: no overrides, the module is complete, and it is a
    // library module, so bindings nobody uses are not reported.
    super(Configurator.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public final void getBindings(BindingsGroup map, final Configurator module) {
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }
  
  public static final class ProvideContextProvidesAdapter 
      extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final Configurator module;
    
    public ProvideContextProvidesAdapter(Configurator module) {
      // The true marks the binding as a singleton, so provideContext runs once per graph and later
      // requests get the same Context.
      super("android.content.Context", true, "dk.telsazo.lib.Configurator", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public final Context get() {
      return module.provideContext();
    }
  }
}
