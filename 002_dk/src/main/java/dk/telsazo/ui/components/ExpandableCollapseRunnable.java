/*
 * Posted task that gives an expanded view single-line, start-ellipsized text and restores
 * multi-line text without ellipsizing when collapsed.
 */
package dk.telsazo.ui.components;

import android.text.TextUtils;

class ExpandableCollapseRunnable implements Runnable {
        final ExpandableTextView view;

        ExpandableCollapseRunnable(ExpandableTextView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.textView.setEllipsize(view.expanded ? TextUtils.TruncateAt.START : null);
            view.textView.setSingleLine(view.expanded);
        }
    }
