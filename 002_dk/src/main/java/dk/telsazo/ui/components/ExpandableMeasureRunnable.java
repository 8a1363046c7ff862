/*
 * Deferred measure of an ExpandableTextView with the specs captured at construction; when the view
 * is expanded it also saves the measured height and posts the height-difference step.
 */
package dk.telsazo.ui.components;

import android.util.Log;

class ExpandableMeasureRunnable implements Runnable {

        final ExpandableTextView view;
        final int widthSpec;
        final int heightSpec;

        ExpandableMeasureRunnable(ExpandableTextView view, int widthSpec, int heightSpec) {
            this.view = view;
            this.widthSpec = widthSpec;
            this.heightSpec = heightSpec;
        }

        @Override
        public void run() {
            try {
                view.measure(widthSpec, heightSpec);

                if (view.expanded) {
                    view.textView.post(new ExpandableHeightDiffRunnable(this));
                    view.expandedHeight = view.getMeasuredHeight();
                }
            } catch (IndexOutOfBoundsException i) {
                Log.e(ExpandableTextView.TAG, "Error measuring element height", i);
            }
        }
    }
