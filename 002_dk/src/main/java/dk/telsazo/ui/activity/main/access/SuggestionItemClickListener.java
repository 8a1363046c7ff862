package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.widget.AdapterView;

import dk.telsazo.manager.AccessManager;
import dk.telsazo.model.NamedValue;

import unnamed.SuggestionAdapter;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final AccessSearchFragment outer;

    SuggestionItemClickListener(AccessSearchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NamedValue item = (NamedValue) outer.suggestionAdapter.getItem(position);
        // Request code 1112 must match the check in onActivityResult. addedAny is reset until that
        // result arrives.
        if (SuggestionAdapter.ADD_CONTACT_ITEM.equals(item)) {
            // request a contact; the result is handled in onActivityResult
            outer.addedAny = false;
            AccessManager.getInstance(outer.getActivity()).addContact(outer, outer.searchField.getText().toString(),
                    1112);
        } else {
            // Items that are already selected are ignored, so no duplicate chips appear.
            if (!outer.selectedItems.contains(item)) {
                outer.addChip(item);
            }
        }
    }
}
