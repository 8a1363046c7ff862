/*
 * Asks for the last name of the User passed in the "user" argument. It writes the name into that
 * User and hands it to RegistrationManager.createCustomerProfile. The field is prefilled from the
 * user, and the next button starts enabled only when the field already holds text. The button,
 * through DetailsNextClickListener, and the editor action, through EditorSubmitListener, both lead
 * to apply.
 */
package dk.telsazo.ui.activity.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import dk.telsazo.R;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.RegistrationManager;

import unnamed.EditorSubmitListener;
import unnamed.Submittable;
import unnamed.BaseActivity;
import unnamed.BaseFragment;

public class ProfileDetailsFragment extends BaseFragment implements
		BaseActivity.ResumeBusListener, Submittable {

	private static final String TAG = ProfileDetailsFragment.class
			.getSimpleName();

	EditText nameField;

	private User user;

	Button nextButton;

	public ProfileDetailsFragment() {
	}

	@Override
	public int getContainerId() {
		return 0;
	}

	@Override
	public boolean apply() {
		// apply itself does not check for an empty name; the next button starting disabled on an
		// empty field is the only guard shown here.
		user.setLastName(nameField.getText().toString());
		RegistrationManager.getInstance(getActivity())
				.createCustomerProfile(user);
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A PROCEED_TO_STEP above 0, which ActivitySignup uses to jump straight here, relabels the
		// button with the vehicle-terms text.
		int step = getActivity().getIntent().getIntExtra("PROCEED_TO_STEP", 0);
		if (step > 0) {
			nextButton.setText(R.string.accept_vehicle_terms_button);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "user" argument is required, because onCreateView reads the user's last name without
		// a null check.
		user = (User) getArguments().getParcelable("user");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Invalidates the activity's phone view as each profile view is created.
		BaseActivity.postInvalidate(getActivity().findViewById(R.id.phone));
		nameField = (EditText) rootView.findViewById(R.id.lastNameInput);
		nameField.setText(user.getLastName());
		nameField.setOnEditorActionListener(new EditorSubmitListener(
				this));
		nameField.addTextChangedListener(new FieldEnableWatcher(this));
		nextButton = (Button) rootView.findViewById(R.id.createButton);
		// The initial enabled state follows the prefilled last name, so an existing name allows
		// going on at once.
		nextButton.setEnabled(!TextUtils.isEmpty(nameField.getText()));
		nextButton.setOnClickListener(new DetailsNextClickListener(this));
		return rootView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.profile_details_layout;
	}
}
