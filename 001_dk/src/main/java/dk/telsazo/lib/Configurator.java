package dk.telsazo.lib;

import android.content.Context;

/**
 * The graph's root module as TelsazoCreator and Configurator$$ModuleAdapter name it: AndroidModule,
 * providing the host's context under the adapter's method name.
 */
public class Configurator extends AndroidModule {

    public Configurator(Context context) {
        super(context);
    }

    public Context provideContext() {
        return getContext();
    }
}
