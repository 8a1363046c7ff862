/*
 * Last step of the post-expand chain: sets the inner text view's height to wrap content, then
 * requests layout so the changed parameter takes effect.
 */
package dk.telsazo.ui.components;

import android.view.ViewGroup;

class ExpandableWrapHeightRunnable implements Runnable {
            final ExpandablePostLayoutRunnable parent;

            ExpandableWrapHeightRunnable(ExpandablePostLayoutRunnable parent) {
                this.parent = parent;
            }

            @Override
            public void run() {
                parent.parent.view.textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                parent.parent.view.requestLayout();
            }
        }
