/*
 * Gson type token that keeps the List<Notifier> element type at runtime, which erasure would
 * otherwise drop during deserialization.
 */
package unnamed;

import java.util.List;

import dk.telsazo.library.model.Notifier;

class ModelListType extends com.google.gson.reflect.TypeToken<List<Notifier>> {
}
