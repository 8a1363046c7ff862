/*
 * Dagger module that provides the Context passed to its constructor as a singleton. It also pulls
 * in TelsazoModule's bindings so that TelsazoCreator can be injected.
 */
package dk.telsazo.lib;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/** Android-specific dependencies (Context, etc.) should be installed by this module. */
@Module(
        library = true,
        includes = {TelsazoModule.class},
        injects = {TelsazoCreator.class}
)
public class AndroidModule {

    private Context context;

    public AndroidModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public final Context getContext() {
        return context;
    }

}
