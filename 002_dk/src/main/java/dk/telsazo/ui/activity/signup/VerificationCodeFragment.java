/*
 * A signup step where the user enters the code received for the phone number from the phoneNr
 * argument, and that number is shown on screen. Submitting by button or keyboard sends the text to
 * RegistrationManager.confirmCode, and the resend button repeats verifyPhone. REST errors are
 * inspected. A list in the first parameter is posted as a sticky UserListHolder, and a number at
 * or below zero goes back and shows a failure message. Every other case ends in a generic error
 * post.
 */
package dk.telsazo.ui.activity.signup;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.manager.RegistrationManager;

import java.util.List;

import unnamed.Applicable;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorApplyListener;
import unnamed.TextBuilder;
import unnamed.UserListHolder;

public class VerificationCodeFragment extends BaseFragment implements BaseActivity.ResumeBusListener, Applicable {
	public static final String TAG = "u";
	public String phoneNumber;
	protected EditText codeInput;
	protected View resendButton;
	protected Button submitButton;

	@Override
	public boolean apply() {
		RegistrationManager.getInstance(this.getActivity())
				.confirmCode(this.codeInput.getText().toString());
		return true;
	}

	@Override
	public int getContainerId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_signup_validate;
	}

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		// getArguments must be non-null here, or this line throws NullPointerException.
		this.phoneNumber = this.getArguments().getString("phoneNr");
	}

	@Override
	public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
		super.onCreateView(layoutInflater, viewGroup, bundle);
		((TextView) this.rootView.findViewById(R.id.phoneEntryField)).setText((CharSequence) this.phoneNumber);
		this.codeInput = (EditText) this.rootView.findViewById(R.id.verification_code);
		this.codeInput.setText((CharSequence) "");
		this.codeInput.setOnEditorActionListener(new EditorApplyListener(this));
		this.codeInput.addTextChangedListener(new VerificationCodeWatcher(this));
		this.submitButton = ((Button) this.rootView.findViewById(R.id.btn_submit));
		this.submitButton.setOnClickListener(new VerificationSubmitListener(this));
		this.resendButton = this.rootView.findViewById(R.id.resend_code);
		this.resendButton.setOnClickListener(new ResendCodeClickListener(this));
		// Stays disabled until the watcher sees a non-empty code.
		this.submitButton.setEnabled(false);
		return this.rootView;
	}

	public void onEventMainThread(final RestError restError) {
		// An error without parameters goes straight to the generic error post.
		if (restError.getParameters() != null && restError.getParameters().size() > 0) {
			try {
				// Lists are checked first. Otherwise the value must be a Double, and Math.round
				// decides: 0.4 rounds to 0 and takes the failure path, while 0.6 rounds to 1 and
				// falls through.
				if (restError.getParameters().get(0) instanceof List) {
					// After the list is posted, control falls through to the generic error post
					// below.
					EventBus.getDefault().postSticky(new UserListHolder((List) restError.getParameters().get(0)));
				} else if (Math.round((double) restError.getParameters().get(0)) <= 0L) {
					((BaseActivity) this.getActivity()).handleBackPress();
					((BaseActivity) this.getActivity()).showMessage(this.getString(R.string.message_failed_to_add_user));
					// Only this branch returns early and skips the generic error.
					return;
				}
			} catch (Exception ex) {
				// A cast failure, such as a non-Double first parameter, is logged, and the generic
				// error is still posted.
				Log.e(TAG, "An error has occurred", (Throwable) ex);
			}
		}
		TextBuilder.postGenericError(EventBus.getDefault());
	}
}
