/*
 * Builds a Dagger graph from a Configurator for the given Context and injects this object's
 * fields. init must run before the getters, or they return null. Both getters return plain
 * Objects.
 */
package dk.telsazo.lib;

import android.content.Context;

import dagger.Lazy;
import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Named;

public class TelsazoCreator implements TelsazoCreatorBridge {
    @Inject SyncManager syncManager;
    /**
     * Dagger Lazy, so the sync object is built only on the first createSyncTelsazo.
     */
    @Inject @Named("raw") Lazy<TelsazoSync> telsazoS;

    @Override
    public void init(Context context) {
        // The graph is not stored, so each init builds a new graph with its own singleton
        // SyncManager.
        ObjectGraph.create(new Configurator(context)).inject(this);
    }

    @Override
    public Object createSyncTelsazo() {
        return telsazoS.get();
    }

    @Override
    public Object getSyncManager() {
        return syncManager;
    }
}
