package unnamed;

import java.util.List;

import dk.telsazo.library.model.UnitInfo;

/**
 * Keeps the type argument List<UnitInfo> in the superclass signature, so Gson can read it despite
 * erasure.
 */
class UserKeysListType extends com.google.gson.reflect.TypeToken<List<UnitInfo>> {
}
