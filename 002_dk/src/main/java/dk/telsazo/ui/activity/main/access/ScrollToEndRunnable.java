package dk.telsazo.ui.activity.main.access;

import android.widget.TextView;

/**
 * Aims past the end on purpose, and the scroll view clamps to its maximum. It runs posted, so the
 * widths are already measured.
 */
class ScrollToEndRunnable implements Runnable {
    final AccessSearchFragment outer;
    final TextView chip;
    ScrollToEndRunnable(AccessSearchFragment outer, TextView chip) {
        this.outer = outer;
        this.chip = chip;
    }

    @Override
    public void run() {
        outer.chipScroller.smoothScrollTo(outer.chipContainer.getWidth() + chip.getWidth() + 100, 0);
    }
}
