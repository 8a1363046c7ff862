/*
 * Posted when an expand animation ends: repeats the single-line and start-ellipsis settings for
 * the current state, then posts the step that returns the text height to wrap content.
 */
package dk.telsazo.ui.components;

import android.text.TextUtils;

class ExpandablePostLayoutRunnable implements Runnable {

        final ExpandableAnimationListener parent;

        ExpandablePostLayoutRunnable(ExpandableAnimationListener parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            parent.view.textView.setEllipsize(parent.view.expanded ? TextUtils.TruncateAt.START : null);
            parent.view.textView.setSingleLine(parent.view.expanded);
            parent.view.textView.post(new ExpandableWrapHeightRunnable(this));
        }
    }
