package dk.telsazo.library.util;

import java.security.Provider;

/**
 * The "Crypto" provider whose SHA1PRNG, seeded with a password, gave the key of the oldest
 * stored texts; the JDK's SHA1PRNG, which is deterministic once seeded, stands for it.
 */
public class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG key generation for old stored texts");
        put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
    }
}
