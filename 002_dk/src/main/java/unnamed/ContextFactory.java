/*
 * Creates a value of type T from a given Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextFactory<T> {
    T create(final Context c);
}
