/*
 * Stores in heightDiff how much taller the ExpandableTextView is than its inner text view, using
 * the heights current when the task runs.
 */
package dk.telsazo.ui.components;

class ExpandableHeightDiffRunnable implements Runnable {

            final ExpandableMeasureRunnable parent;

            ExpandableHeightDiffRunnable(ExpandableMeasureRunnable parent) {
                this.parent = parent;
            }

            @Override
            public void run() {
                parent.view.heightDiff = parent.view.getHeight() - parent.view.textView.getHeight();
            }
        }
