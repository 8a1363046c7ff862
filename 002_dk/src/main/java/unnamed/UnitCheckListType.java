package unnamed;

import java.util.List;

import dk.telsazo.library.model.Unit;

/**
 * Keeps the type argument List<Unit> in the superclass signature, so Gson can read it despite
 * erasure.
 */
class UnitCheckListType extends com.google.gson.reflect.TypeToken<List<Unit>> {
}
