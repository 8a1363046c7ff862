package unnamed;

import java.util.List;

import dk.telsazo.library.model.login.AuthProvider;

/**
 * Keeps the type argument List<AuthProvider> in the superclass signature, so Gson can read it despite
 * erasure.
 */
class AuthProvidersListType extends com.google.gson.reflect.TypeToken<List<AuthProvider>> {
}
