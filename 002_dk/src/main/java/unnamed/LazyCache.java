/*
 * Chains caches from child to parent. getOrCreate first reads this level's store. On a miss it
 * asks the parent chain, or the factory when there is no parent. It then writes the result into
 * this level, so the next call hits here.
 */
package unnamed;

import android.content.Context;

public abstract class LazyCache<T> {

    private final LazyCache<T> parent;

    public LazyCache(LazyCache<T> lazycache) {
        parent = lazycache;
    }

    /**
     * Holds this instance's lock, and the parent's lock as well while it delegates upward.
     */
    public final synchronized T getOrCreate(Context context, ContextFactory<T> contextfactory) {
        Object obj = readCached(context);
        if (obj == null) {
            if (parent != null)
                obj = parent.getOrCreate(context, contextfactory);
            else
                obj = contextfactory.create(context);
            // A null result is never cached; a null result throws NullPointerException instead.
            if (obj == null)
                throw new NullPointerException();
            writeCached(context, ((T) (obj)));
        }
        return ((T) (obj));
    }

    protected abstract T readCached(Context context);

    protected abstract void writeCached(Context context, T t);
}
