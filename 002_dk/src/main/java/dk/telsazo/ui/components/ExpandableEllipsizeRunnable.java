/*
 * Same body as ExpandableCollapseRunnable: an expanded view gets single-line, start-ellipsized
 * text, a collapsed one multi-line, unellipsized text.
 */
package dk.telsazo.ui.components;

import android.text.TextUtils;

class ExpandableEllipsizeRunnable implements Runnable {
        final ExpandableTextView view;

        ExpandableEllipsizeRunnable(ExpandableTextView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.textView.setEllipsize(view.expanded ? TextUtils.TruncateAt.START : null);
            view.textView.setSingleLine(view.expanded);
        }
    }
