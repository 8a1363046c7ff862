package unnamed;

import dk.telsazo.library.model.login.AuthProvider;

import java.util.List;

/**
 * The login providers the server offers for a customer number.
 */
public class AuthProvidersEvent {
    private final List<AuthProvider> providers;

    public AuthProvidersEvent(List<AuthProvider> providers) {
        this.providers = providers;
    }

    public List<AuthProvider> getProviders() {
        return providers;
    }
}
