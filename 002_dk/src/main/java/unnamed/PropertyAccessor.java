package unnamed;

/**
 * A named float property of a target object: read as an Object, written as a float.
 */
abstract class PropertyAccessor {

    private final String name;

    PropertyAccessor(String name) {
        this.name = name;
    }

    public abstract Object get(Object target);

    public abstract void set(Object target, float value);
}
