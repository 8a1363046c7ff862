/*
 * Reruns the keys adapter's filter with the full current search text on every change. Android
 * filters run asynchronously, and the before and after callbacks are unused.
 */
package dk.telsazo.ui.activity.main.keys;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filter;

class FilterTextWatcher implements TextWatcher {
    final ActivityKeys activity;

    FilterTextWatcher(ActivityKeys act) {
        activity = act;
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        Filter filter = activity.adapter.getFilter();
        filter.filter(s);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void afterTextChanged(Editable s) {
    }
}
