package unnamed;

import android.view.View;

/**
 * Selects the tapped choice of the button settings page.
 */
class ButtonSelectListener implements View.OnClickListener {
    final ButtonSettingsFragment fragment;

    ButtonSelectListener(ButtonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectButton(view);
    }
}
