package dk.telsazo.ui.activity.main.access;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final AccessSearchFragment outer;

    SearchTextWatcher(AccessSearchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Attaches the adapter if the contact load has not done so yet, so the filtered results
        // are visible.
        if (outer.suggestionList.getAdapter() == null) {
            outer.suggestionList.setAdapter(outer.suggestionAdapter);
        }

        // Filtering runs on every text change.
        outer.suggestionAdapter.getFilter().filter(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
