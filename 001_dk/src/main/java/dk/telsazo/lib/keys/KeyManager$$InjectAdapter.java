/*
 * A Dagger binding for KeyManager that registers its provider and members keys with the singleton
 * flag set, and builds the instance with its no-argument constructor.
 */
package dk.telsazo.lib.keys;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class KeyManager$$InjectAdapter extends Binding<KeyManager>
    implements Provider<KeyManager>
{

  public KeyManager$$InjectAdapter()
  {
    super("dk.telsazo.lib.keys.KeyManager", "members/dk.telsazo.lib.keys.KeyManager", true,
        KeyManager.class);
  }

  @Override
  public final KeyManager get()
  {
    // KeyManager's constructor takes no dependencies, so nothing else needs injecting here.
    KeyManager result = new KeyManager();
    return result;
  }
}
