package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.widget.TextView;

import dk.telsazo.model.NamedValue;

import android.animation.ObjectAnimator;

class ChipRemoveClickListener implements View.OnClickListener {
    final AccessSearchFragment outer;
    private final NamedValue item;
    final TextView chip;

    ChipRemoveClickListener(AccessSearchFragment outer, NamedValue item, TextView chip) {
        this.outer = outer;
        this.item = item;
        this.chip = chip;
    }

    @Override
    public void onClick(View v) {
        // The selection, suggestions and continue button update right away. The chip view itself
        // is removed later by RemoveAnimatorListener.
        outer.selectedItems.remove(item);
        outer.suggestionAdapter.setExcludedItems(outer.selectedItems);
        // Re-filtering with the current text makes the removed item show up in suggestions again.
        outer.suggestionAdapter.getFilter().filter(outer.searchField.getText().toString());
        outer.updateContinueVisibility();
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(chip, "alpha", new float[]{1.0F, 0.0F});
        hideAnimator.setDuration(200L);
        hideAnimator.addListener(new RemoveAnimatorListener(this));
        hideAnimator.start();
    }
}
