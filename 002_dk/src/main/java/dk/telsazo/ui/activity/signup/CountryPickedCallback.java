/*
 * Handles the OK button of the country picker dialog. It commits the row highlighted in the
 * adapter as the selected country, then refreshes the flag and dialing code that the phone
 * fragment shows.
 */
package dk.telsazo.ui.activity.signup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dk.telsazo.manager.CountryManager;
import dk.telsazo.manager.ProductInfo;

import unnamed.CountryListAdapter;

class CountryPickedCallback implements MaterialDialog.SingleButtonCallback {
    final CountryPickerClickListener listener;
    final CountryListAdapter adapter;

    CountryPickedCallback(final CountryPickerClickListener listener, final CountryListAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public void onClick(final MaterialDialog materialDialog, final DialogAction dialogAction) {
        // The commit must come first, because the next line reads the country back from the
        // manager and not from the adapter.
        CountryManager.getInstance().selectByIndex(this.adapter.getSelectedIndex());
        final ProductInfo selectedCountry = CountryManager.getInstance().getSelectedCountry();
        // The value returned by getSize is used as the drawable resource id for the flag image.
        this.listener.fragment.flagView.setImageResource(selectedCountry.getSize());
        this.listener.fragment.countryCodeView.setText((CharSequence)selectedCountry.getValue());
        // Re-evaluate the input mask for the newly chosen country
        this.listener.phoneWatcher.onTextChanged((CharSequence)"", 0, 0, 0);
    }
}
