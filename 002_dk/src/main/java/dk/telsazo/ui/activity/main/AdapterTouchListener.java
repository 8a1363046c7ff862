package dk.telsazo.ui.activity.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the unit list still while a row is pressed, so the row does not move under the finger
 * when new scan results arrive. The touch is not consumed, so the click still runs.
 */
class AdapterTouchListener implements View.OnTouchListener {

    final MainFragment.UnitListAdapter adapter;

    AdapterTouchListener(MainFragment.UnitListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        synchronized (adapter.lock) {
            adapter.released = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
        }
        return false;
    }
}
