/*
 * Gson type token that keeps the ArrayList<Key2> element type at runtime, which erasure would
 * otherwise drop during deserialization.
 */
package unnamed;

import java.util.ArrayList;

import dk.telsazo.library.model.Key2;

class ModelArrayListType extends com.google.gson.reflect.TypeToken<ArrayList<Key2>> {
}
