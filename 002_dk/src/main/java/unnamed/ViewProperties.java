/*
 * Each getter and setter reads the weak reference again on every call and copies it into a local.
 * A view collected between calls is therefore noticed at once, and the null check and the use see
 * the same object. getInstance makes a new wrapper on each call, so two wrappers for one view hold
 * separate references but write to the same view.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Reads and writes the animatable properties of one view for PropertyAnimatorImpl. The view is
 * held weakly; once it is collected the getters return 0 and the setters do nothing.
 */
class ViewProperties {

    /**
     * A weak reference does not keep the view from being collected; only the view's other holders
     * do.
     */
    private final WeakReference<View> viewRef;

    private ViewProperties(View view) {
        this.viewRef = new WeakReference<View>(view);
    }

    static ViewProperties getInstance(View view) {
        return new ViewProperties(view);
    }

    float getAlpha() {
        // Read once into a local, because calling viewRef.get() twice could return the view and
        // then null if collection happens between the two calls.
        View view = viewRef.get();
        // For alpha and scale, 0 differs from the View default of 1, so a start value read after
        // collection is not what a live view would give.
        return view == null ? 0f : view.getAlpha();
    }

    void setAlpha(float value) {
        View view = viewRef.get();
        if (view != null) {
            // Writes go straight to the view, which redraws itself; nothing is batched here.
            view.setAlpha(value);
        }
    }

    float getRotation() {
        View view = viewRef.get();
        return view == null ? 0f : view.getRotation();
    }

    void setRotation(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setRotation(value);
        }
    }

    float getRotationX() {
        View view = viewRef.get();
        return view == null ? 0f : view.getRotationX();
    }

    void setRotationX(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setRotationX(value);
        }
    }

    float getRotationY() {
        View view = viewRef.get();
        return view == null ? 0f : view.getRotationY();
    }

    void setRotationY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setRotationY(value);
        }
    }

    float getScaleX() {
        View view = viewRef.get();
        return view == null ? 0f : view.getScaleX();
    }

    void setScaleX(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setScaleX(value);
        }
    }

    float getScaleY() {
        View view = viewRef.get();
        return view == null ? 0f : view.getScaleY();
    }

    void setScaleY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setScaleY(value);
        }
    }

    float getTranslationX() {
        View view = viewRef.get();
        return view == null ? 0f : view.getTranslationX();
    }

    void setTranslationX(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setTranslationX(value);
        }
    }

    float getTranslationY() {
        View view = viewRef.get();
        return view == null ? 0f : view.getTranslationY();
    }

    void setTranslationY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setTranslationY(value);
        }
    }

    float getPivotX() {
        View view = viewRef.get();
        // Returns the view's pivot, which defaults to its center when none has been set.
        return view == null ? 0f : view.getPivotX();
    }

    void setPivotX(float value) {
        View view = viewRef.get();
        if (view != null) {
            // Setting a pivot fixes it, so the view no longer works it out from its size at
            // layout.
            view.setPivotX(value);
        }
    }

    float getPivotY() {
        View view = viewRef.get();
        return view == null ? 0f : view.getPivotY();
    }

    void setPivotY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setPivotY(value);
        }
    }
}
