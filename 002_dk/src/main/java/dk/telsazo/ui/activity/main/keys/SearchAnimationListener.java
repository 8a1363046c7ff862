/*
 * One listener serves both search fades on the keys screen and tells them apart by comparing
 * against the activity's fields. The container is made visible as the fade-in starts, so it is on
 * screen while its alpha rises. It is made invisible only after the fade-out ends, so the fade can
 * be seen. When the fade-in ends, the field takes focus and the soft keyboard is requested for it.
 */
package dk.telsazo.ui.activity.main.keys;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import dk.telsazo.R;

class SearchAnimationListener implements Animation.AnimationListener {
    final ActivityKeys activity;

    SearchAnimationListener(ActivityKeys act) {
        activity = act;
    }

    @Override public void onAnimationStart(Animation animation) {
        if (animation.equals(activity.fadeInAnimation)) {
            activity.findViewById(R.id.searchContainer).setVisibility(View.VISIBLE);
        }
    }

    @Override public void onAnimationEnd(Animation animation) {
        if (animation.equals(activity.fadeOutAnimation)) {
            activity.findViewById(R.id.searchContainer).setVisibility(View.INVISIBLE);
        } else if (animation.equals(activity.fadeInAnimation)) {
            activity.searchField.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.searchField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override public void onAnimationRepeat(Animation animation) {
    }    
}
