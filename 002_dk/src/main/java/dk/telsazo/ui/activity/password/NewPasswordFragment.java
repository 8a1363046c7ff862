/*
 * Collects a new password twice and sends it through CustomerManager.setNewPassword. Both fields
 * start empty with the submit button disabled. FormTextWatcher enables the button once both fields
 * hold text. The button (through ApplyClickListener) and the editor action on the confirmation
 * field (through EditorSubmitListener) both lead to apply.
 */
package dk.telsazo.ui.activity.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.event.generic.TextCode;
import dk.telsazo.manager.CustomerManager;

import unnamed.EditorSubmitListener;
import unnamed.Submittable;
import unnamed.BaseActivity;
import unnamed.BaseFragment;

public class NewPasswordFragment extends BaseFragment implements
		BaseActivity.ResumeBusListener, Submittable {
	/**
	 * ActivityForgotPassword.onBackPressed finds and removes this fragment by this tag.
	 */
	public static final String FRAGMENT_TAG = "i";
	protected EditText passwordField;
	protected EditText confirmField;
	/**
	 * Package-private so FormTextWatcher can toggle it.
	 */
	Button submitButton;

	@Override
	protected int getLayoutId() {
		return R.layout.new_password_layout;
	}

	@Override
	public boolean apply() {
		// An empty password returns false without a message.
		if (TextUtils.isEmpty(passwordField.getText())) {
			return false;
		} else if (!passwordField.getText().toString()
				.equals(confirmField.getText().toString())) {
			EventBus.getDefault().post(
					new TextCode(R.string.password_mismatch_error_message));
			return false;
		}
		CustomerManager.getInstance(getActivity()).setNewPassword(
				passwordField.getText().toString());
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		FormTextWatcher watcher = new FormTextWatcher(this);
		passwordField = (EditText) rootView.findViewById(R.id.password);
		// Each field is cleared before the watcher is attached, so clearing does not fire it and a
		// re-created view starts empty.
		passwordField.setText("");
		passwordField.addTextChangedListener(watcher);
		confirmField = (EditText) rootView.findViewById(R.id.confirmPassword);
		confirmField.setText("");
		confirmField.setOnEditorActionListener(new EditorSubmitListener(
				this));
		confirmField.addTextChangedListener(watcher);
		submitButton = (Button) rootView.findViewById(R.id.createButton);
		submitButton.setOnClickListener(new ApplyClickListener(
				this));
		// Starts disabled, matching the fields that were just cleared.
		submitButton.setEnabled(false);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getContainerId() {
		return 0;
	}

}
