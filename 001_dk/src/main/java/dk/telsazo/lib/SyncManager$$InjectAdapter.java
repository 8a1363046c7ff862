/*
 * Dagger binding for SyncManager, marked singleton. It builds the manager through its
 * package-private constructor and injects no members.
 */
package dk.telsazo.lib;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@link Binding} representing an object's dependencies.
 */
public final class SyncManager$$InjectAdapter extends Binding<SyncManager> implements Provider<SyncManager> {

  public SyncManager$$InjectAdapter() {
    super("dk.telsazo.lib.SyncManager", "members/dk.telsazo.lib.SyncManager", true, SyncManager.class);
  }

  @Override
  public final SyncManager get() {
    return new SyncManager();
  }
}
