package unnamed;

import java.util.List;

import dk.telsazo.library.model.Key2;

/**
 * Keeps the type argument List<Key2> in the superclass signature, so Gson can read it despite
 * erasure.
 */
class AccessListTypeToken extends com.google.gson.reflect.TypeToken<List<Key2>> {
}
