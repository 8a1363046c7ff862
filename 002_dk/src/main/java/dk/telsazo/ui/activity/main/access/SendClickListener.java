package dk.telsazo.ui.activity.main.access;

import android.view.View;

/**
 * Hands over the live selection list, not a copy. It does nothing when no callback is set.
 */
class SendClickListener implements View.OnClickListener {
    final AccessSearchFragment outer;

    SendClickListener(AccessSearchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (outer.callback != null) {
            outer.callback.onResult(outer.selectedItems);
        }
    }
}
