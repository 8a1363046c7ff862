/*
 * Pairs a type name with a value so that log addenda can carry values of different classes through
 * JSON. Gson writes both fields directly. On reading, Deserializer treats "type" as a simple class
 * name and tries it against each prefix in PackageNames.PACKAGE_NAMES. It deserializes "value"
 * into the first class that loads, or keeps the raw JSON text when none loads. The nested holders
 * wrap a single value under a fixed key.
 */
package dk.telsazo.library.model.log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import dk.telsazo.library.util.PackageNames;
import com.google.gson.annotations.SerializedName;

public class AnyObject {

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private Object value;

    public AnyObject(String type, Object value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    //For GSON
    public AnyObject() {
    }

    /**
     * Wraps an id so that it serializes as an object with one "addressId" key.
     */
    public static class AddressIdHolder {
        @SerializedName("addressId")
        public Long addressId;

        public AddressIdHolder(Long addressId) {
            this.addressId = addressId;
        }
    }

    /**
     * Wraps any value so that it serializes as an object with one "value" key.
     */
    public static class ValueHolder {
        @SerializedName("value")
        public Object value;

        public ValueHolder(Object value) {
            this.value = value;
        }
    }

    public static class Deserializer implements JsonDeserializer<AnyObject> {

        @Override
        public AnyObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            AnyObject anyObject = new AnyObject();
            anyObject.setType(jsonObject.get("type").getAsString());
            JsonElement valueElement = jsonObject.get("value");

            String classSimpleName = anyObject.getType();
            Class<?> clazz = null;
            // Prefixes are tried in list order, and the loop stops at the first class that loads;
            // with prefixes a and b and type "Foo", a.Foo wins over b.Foo.
            for (String packageName : PackageNames.PACKAGE_NAMES) {
                try {
                    clazz = Class.forName(packageName + "." + classSimpleName);
                    break;
                } catch (ClassNotFoundException ignore) {
                }
            }
            // When no class matches, the value becomes the element's JSON text, such as the String
            // {"x":1}, or null when the key is absent.
            if (clazz == null) {
                anyObject.setValue(valueElement == null ? null : valueElement.toString());
            } else {
                anyObject.setValue(context.deserialize(valueElement, clazz));
            }
            return anyObject;
        }
    }

}
