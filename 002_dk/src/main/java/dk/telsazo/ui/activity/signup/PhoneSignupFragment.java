/*
 * The first signup step. The user picks a country and types a national number, and apply sends the
 * dialing code text joined with the raw digits to RegistrationManager.verifyPhone. Optional
 * arguments prefill the screen: countryIso preselects a country in CountryManager, and phoneNr is
 * parsed into a country code and a national number. Two watchers share the phone field: one gates
 * the next button on raw length, and the other reapplies the country's input mask. The country
 * dialog reruns that mask watcher after a new country is picked.
 */
package dk.telsazo.ui.activity.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import dk.telsazo.R;
import dk.telsazo.manager.CountryManager;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.model.PhoneNumber;

import unnamed.Applicable;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorApplyListener;

public class PhoneSignupFragment extends BaseFragment implements BaseActivity.ResumeBusListener, Applicable {
    static {
        PhoneSignupFragment.class.getSimpleName();
    }

    /**
     * Optional prefill number from the phoneNr argument; it stays null when no arguments were
     * passed.
     */
    protected String phoneNumber;
    protected Button nextButton;
    protected ImageView flagView;
    protected TextView countryCodeView;

    private String countryIso;
    protected MaskedEditText phoneInput;

    @Override
    public boolean apply() {
        // The text shown in countryCodeView and the raw digits are joined with no separator, and
        // the result is always true.
        RegistrationManager.getInstance(getActivity()).verifyPhone(countryCodeView.getText().toString() + phoneInput.getRawText());
        return true;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_signup_phone;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, both fields stay null and onCreateView falls back to the manager's
        // current country.
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phoneNr");
            countryIso = getArguments().getString("countryIso");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);

        // Selecting by ISO code must happen before the branches below, which read the selected
        // country from the manager.
        if (countryIso != null && countryIso.length() > 0) {
            CountryManager.getInstance().selectByCode(countryIso);
        }
        View countryPicker = findView(R.id.country_picker_button);
        BaseActivity.postInvalidate(getActivity().findViewById(R.id.header));
        flagView = (ImageView) findView(R.id.flagImage);
        countryCodeView = (TextView) findView(R.id.countryCode);
        phoneInput = (MaskedEditText) findView(R.id.phoneEntryField);
        nextButton = ((Button) rootView.findViewById(R.id.sign_up));
        nextButton.setOnClickListener(new ApplyClickListener(this));
        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher(this);
        // The mask watcher is handed to the picker so that a newly chosen country can rerun mask
        // selection.
        countryPicker.setOnClickListener(new CountryPickerClickListener(this, phoneTextWatcher));
        PhoneLengthWatcher lengthWatcher = new PhoneLengthWatcher(this);
        phoneInput.addTextChangedListener(lengthWatcher);
        // The length watcher is added first, so it runs before the mask watcher on each change.
        phoneInput.addTextChangedListener(phoneTextWatcher);
        // With no prefill number, the screen shows the selected country's flag and its value as
        // the dialing code.
        if (TextUtils.isEmpty(phoneNumber)) {
            flagView.setImageResource(CountryManager.getInstance().getSelectedFlagResId());
            countryCodeView.setText(CountryManager.getInstance().getSelectedCountry().getValue());
        } else {
            // A prefilled number is split into a code and a national part; when parsing fails, the
            // screen shows the selected country and leaves the field empty.
            PhoneNumber number = new PhoneNumber(phoneNumber);
            if (number.isParsed()) {
                countryCodeView.setText(number.getCountryCode());
                // Setting the text here fires both watchers, which are already attached, so the
                // mask is updated for the prefilled digits.
                phoneInput.setText(number.getNationalNumber());
                // The country is looked up by the parsed country code through selectByName, so the
                // flag matches the code that is shown.
                CountryManager.getInstance().selectByName(number.getCountryCode());
                flagView.setImageResource(CountryManager.getInstance().getSelectedFlagResId());
            } else {
                flagView.setImageResource(CountryManager.getInstance().getSelectedFlagResId());
                countryCodeView.setText(CountryManager.getInstance().getSelectedCountry().getValue());
            }
        }
        phoneInput.setOnEditorActionListener(new EditorApplyListener(this));
        // Set explicitly so that the button also reflects the empty case, where no text change has
        // fired.
        final boolean b = this.phoneInput.getRawText().length() > 0;
        this.nextButton.setEnabled(b);
        return this.rootView;
    }
}
