package unnamed;

/**
 * A named property of type V on targets of type T, set through setValue.
 */
public abstract class TypedProperty<T, V> {

    private final Class<V> type;
    private final String name;

    public TypedProperty(Class<V> type, String name) {
        this.type = type;
        this.name = name;
    }

    public abstract void setValue(T target, V value);
}
