package unnamed;

import dk.telsazo.library.model.Key2;

import java.util.List;

/**
 * Public field holding the loaded keys as given, not a copy.
 */
public class KeyListWrapper {
    public final List<Key2> keys;

    public KeyListWrapper(List<Key2> keys) {
        this.keys = keys;
    }
}
