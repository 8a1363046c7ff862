/*
 * Opens a single-choice country dialog when the country picker is tapped. Each click builds a
 * fresh adapter over the manager's country list and preselects the current country. Tapping a row
 * only moves the highlight through ListSelectionHandler. CountryPickedCallback commits the choice
 * on OK, and cancel does nothing. The phone text watcher is carried along so that the OK callback
 * can rerun mask selection.
 */
package dk.telsazo.ui.activity.signup;

import dk.telsazo.R;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextWatcher;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import dk.telsazo.manager.CountryManager;

import unnamed.CountryListAdapter;

class CountryPickerClickListener implements View.OnClickListener {
    final PhoneSignupFragment fragment;
    final TextWatcher phoneWatcher;

    CountryPickerClickListener(final PhoneSignupFragment fragment, final TextWatcher phoneWatcher) {
        this.fragment = fragment;
        this.phoneWatcher = phoneWatcher;
    }

    public void onClick(final View view) {
        final CountryListAdapter adapter = new CountryListAdapter(this.fragment.getActivity(), CountryManager.getInstance().getCountries());
        adapter.setOnItemSelectedListener(new ListSelectionHandler(this, adapter));
        // Preselecting the committed country makes the dialog open on it; until OK is pressed, row
        // taps change only the adapter.
        adapter.setSelectedIndex(CountryManager.getInstance().getSelectedIndex());
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this.fragment.getActivity());
        // Orientation 1 is LinearLayoutManager's vertical constant, and false keeps the list
        // unreversed.
        builder.adapter(adapter, new LinearLayoutManager(this.fragment.getActivity(), 1, false));
        builder.onPositive(new CountryPickedCallback(this, adapter));
        builder.onNegative(new NoOpDialogCallback(this));
        builder.backgroundColorRes(R.color.dialog_background);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.dialog_text);
        builder.negativeColorRes(R.color.dialog_text);
        builder.titleColorRes(R.color.dialog_text);
        builder.contentColorRes(R.color.dialog_text);
        builder.show();
    }
}
