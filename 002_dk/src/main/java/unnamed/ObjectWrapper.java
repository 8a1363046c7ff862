/*
 * Carries an object across the Google Play services IObjectWrapper binder interface. wrap stores
 * the value in a local stub. unwrap returns the value directly when it is given such a stub.
 * Otherwise it reads the one private field of the binder's class by reflection.
 */
package unnamed;

import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IBinder;

import java.lang.reflect.Field;

public final class ObjectWrapper<T> extends IObjectWrapper.Stub {
    private final T value;

    private ObjectWrapper(T value) {
        this.value = value;
    }

    public static <T> IObjectWrapper wrap(T value) {
        return new ObjectWrapper<>(value);
    }

    public static <T> T unwrap(IObjectWrapper wrapper) {
        if (wrapper instanceof ObjectWrapper) {
            return ((ObjectWrapper<T>) wrapper).value;
        }
        IBinder binder = wrapper.asBinder();
        Field[] declaredFields = binder.getClass().getDeclaredFields();
        Field f = null;
        int nonSyntheticCount = 0;
        // Synthetic fields are skipped, and f ends up as the last non-synthetic field found.
        for (Field field : declaredFields) {
            if (!field.isSynthetic()) {
                nonSyntheticCount++;
                f = field;
            }
        }
        // The message gives the total number of declared fields, synthetic ones included, rather
        // than the count that was checked.
        if (nonSyntheticCount != 1) {
            int length = declaredFields.length;
            throw new IllegalArgumentException(new StringBuilder(64)
                    .append("Unexpected number of IObjectWrapper declared fields: ").append(length).toString());
        } else if (f.isAccessible()) {
            throw new IllegalArgumentException("IObjectWrapper declared field not private!");
        } else {
            // The field must start out inaccessible and is opened only for this read. A
            // NullPointerException from the read is rethrown as IllegalArgumentException.
            f.setAccessible(true);
            try {
                return (T) f.get(binder);
            } catch (NullPointerException e) {
                throw new IllegalArgumentException("Binder object is null.", e);
            } catch (IllegalAccessException e2) {
                throw new IllegalArgumentException("Could not access the field in remoteBinder.", e2);
            }
        }
    }
}
