package unnamed;

import java.util.List;

import dk.telsazo.library.model.login.User;

/**
 * Keeps the type argument List<User> in the superclass signature, so Gson can read it despite
 * erasure.
 */
class UserListTypeToken extends com.google.gson.reflect.TypeToken<List<User>> {
}
