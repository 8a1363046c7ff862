/*
 * Builds the corporate login form: company, email and password fields, a login button, a register
 * link and an alternative-login button that receives the stored customer number. On start it fills
 * in the company and email from stored credentials. If a provider was remembered from an earlier
 * external sign-in, it also fetches the provider list, so that provider can be offered as a
 * shortcut. The listener classes read the package-visible fields directly, so those fields must be
 * assigned in onActivityCreated before any input arrives.
 */
package dk.telsazo.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.library.model.login.AuthProvider;
import dk.telsazo.manager.UserManager;
import dk.telsazo.model.StringPair;

import unnamed.AuthProvidersEvent;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.PreferenceStore;

public class LoginFragment extends BaseFragment implements BaseActivity.ResumeBusListener {

	private static final String logTag = "D";

	EditText companyField;
	EditText passwordField;
	EditText emailField;

	Button loginButton;
    String lastAuthProvider;

	private ImageView providerIcon;
    private Button altLoginButton;
	private TextView registerView;
	private TextView providerNameView;
	private TextView providerHintView;
	private View providerContainer;

	/**
	 * Set when focus is requested before the view exists. onActivityCreated replays the request
	 * once the fields are found.
	 */
	private boolean pendingFocus = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public int getContainerId() {
		return 0;
	}

	public LoginFragment() {
	}

	public void focusFirstEmptyField() {
		if (getView() == null){
			// view not yet loaded, delay call
			pendingFocus = true;
			return;
		}

		// A filled email focuses the password; otherwise a filled company focuses the email;
		// otherwise the company field gets focus. For example, company "acme" with an empty email
		// focuses the email.
		if (!TextUtils.isEmpty(emailField.getText())) {
			focusAndShowKeyboard(passwordField);
		}
		else if (!TextUtils.isEmpty(companyField.getText())) {
			focusAndShowKeyboard(emailField);
		}
		else
		{
			focusAndShowKeyboard(companyField);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		companyField = findView(R.id.company);
		passwordField = findView(R.id.password);
		emailField = findView(R.id.email);
		registerView = findView(R.id.register);
		loginButton = findView(R.id.enter);


		altLoginButton = findView(R.id.alt_enter);

		providerContainer = findView(R.id.provider_auth_container);
		providerIcon = findView(android.support.v4.R.id.icon);
		providerNameView = findView(R.id.name);
		providerHintView = findView(R.id.login_hint);

		LoginFieldsWatcher textWatcher = new LoginFieldsWatcher(this);
		companyField.addTextChangedListener(textWatcher);
		emailField.addTextChangedListener(textWatcher);
		passwordField.addTextChangedListener(textWatcher);

		passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		registerView.setOnClickListener(new ForgotPasswordClickListener(this));

		// first holds the company and second the email, as the prefill below uses them.
		StringPair loginCredentials = UserManager.getInstance().getStoredCredentials(getContext());
		Long customerNumber;
		// A stored customer number that isn't numeric is treated as none.
		try {
		    customerNumber = UserManager.getInstance().getExternalAuthCustomerNumber(getContext());
        }
        catch(NumberFormatException e)
        {
		    customerNumber = null;
        }


		if (!TextUtils.isEmpty(loginCredentials.first)) {
			companyField.setText(loginCredentials.first);
		}

        if (!TextUtils.isEmpty(loginCredentials.second)) {
            emailField.setText(loginCredentials.second);
        }

        // setText fires the watcher only when something was filled in, so this call gives the
        // button its enabled state in every case.
        textWatcher.onTextChanged(null, 0, 0, 0);

		// Replayed after the prefill, so focus goes to the first field that is still empty.
		if (pendingFocus){
			pendingFocus = false;
			focusFirstEmptyField();
		}

        altLoginButton.setOnClickListener(new ShowFragmentClickListener(this, customerNumber));

		// load in background if available
		lastAuthProvider = PreferenceStore.getInstance(getContext()).getString("LAST_AUTH_PROVIDER");
        // The list is fetched only when a provider is remembered. The answer arrives in
        // onEventMainThread below.
        if (!TextUtils.isEmpty(lastAuthProvider)){
            try {
                UserManager.getInstance().getAuthProviders(getContext(), customerNumber);
            }
            catch(com.google.gson.JsonParseException e)
            {
                Log.e(logTag, "failed to parse last external login auth provider", e);
            }
        }

	}

	public void onEventMainThread(AuthProvidersEvent event)
	{
		EventBus.getDefault().post(new PlaceholderAction());

		AuthProvider lastProvider = null;
		// The first provider whose name equals the remembered one is used. With no match,
		// including a null remembered name, the shortcut container is left untouched.
		for(AuthProvider provider : event.getProviders()){
			if (provider.getName().equals(lastAuthProvider)) {
				lastProvider = provider;
				break;
			}
		}
		if (lastProvider != null){
			providerContainer.setVisibility(View.VISIBLE);
			providerContainer.setOnClickListener(new ExternalAuthClickListener(this, lastProvider));


            altLoginButton.setText(R.string.button_message_alt_login);
            providerHintView.setText(R.string.login_hint_alt_login);

			providerNameView.setText(lastProvider.getDisplayName());

			// Picasso loads the icon into the view asynchronously, with no callback.
			Picasso.get().load(lastProvider.getIconUrl())
					.into(providerIcon, null);
		}
	}

}
