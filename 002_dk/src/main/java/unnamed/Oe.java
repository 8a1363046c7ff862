/*
 * Abstract per-view animator. getInstance picks an implementation by the platform API level and
 * caches one instance per View in a weakly keyed map, so repeated calls for the same view return
 * the same object. Most abstract methods return Oe, so calls can be chained.
 */
package unnamed;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.WeakHashMap;

public abstract class Oe {
    private static final WeakHashMap<View, Oe> INSTANCES =
            new WeakHashMap<View, Oe>(0);

    public static Oe getInstance(final View view) {
        Oe instance = INSTANCES.get(view);

        if (instance == null) {
            // Build.VERSION.SDK is the API level as a string. Level 14 (ICE_CREAM_SANDWICH) and up
            // get one wrapper, 11 to 13 (HONEYCOMB) another, and older levels a third.
            final int versionNumber = Integer.valueOf(Build.VERSION.SDK);
            if (versionNumber >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                instance = new ViewPropertyAnimatorWrapper(view);
            } else if (versionNumber >= Build.VERSION_CODES.HONEYCOMB) {
                instance = new ViewPropertyAnimatorHoneycomb(view);
            } else {
                instance = new PropertyAnimatorImpl(view);
            }
            INSTANCES.put(view, instance);
        }

        return instance;
    }

    public abstract void a();

    public abstract Oe a(Animator.AnimatorListener listener);

    public abstract Oe a(Interpolator interpolator);

    public abstract Oe a(float value);

    public abstract Oe b(float value);

    public abstract Oe a(long duration);

    public abstract Oe c(float value);

    public abstract Oe d(float value);

    public abstract Oe e(float value);

    public abstract Oe f(float value);

    public abstract Oe g(float value);
}
