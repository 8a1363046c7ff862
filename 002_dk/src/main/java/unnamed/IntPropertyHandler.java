/*
 * Adapts TypedProperty's boxed Integer setter to a primitive int setter that subclasses implement.
 */
package unnamed;

public abstract class IntPropertyHandler<T> extends TypedProperty<T, Integer> {
    @Override
    public final void setValue(T t, Integer integer) {
        // Unboxing means a null value throws NullPointerException.
        setValue(t, integer.intValue());
    }

    public IntPropertyHandler(String name) {
        super(Integer.class, name);
    }

    public abstract void setValue(T t, int i);
}
