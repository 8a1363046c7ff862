/*
 * Forwards a child drawable's redraw and scheduling requests to the owner drawable, which passes
 * them to its own callback. The drawable argument is ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class DrawableCallbackAdapter implements Drawable.Callback {
    final Drawable owner;

    DrawableCallbackAdapter(Drawable ownerdrawable) {
        owner = ownerdrawable;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        owner.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long l) {
        owner.scheduleSelf(runnable, l);
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        owner.unscheduleSelf(runnable);
    }
}
