/*
 * A signup step that collects a new password twice and passes it to
 * RegistrationManager.changePassword. PasswordFieldsWatcher keeps the submit button disabled until
 * both fields have text. Apply is reached from the button or from the confirm field's editor
 * action. It rejects an empty password and posts a mismatch message when the two entries differ.
 */
package dk.telsazo.ui.activity.signup;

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
import dk.telsazo.manager.RegistrationManager;

import unnamed.Applicable;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorApplyListener;

public class PasswordFragment extends BaseFragment implements BaseActivity.ResumeBusListener, Applicable {
    public static final String TAG;

    static {
        TAG = "q";
    }

    protected EditText confirmInput;
    Button submitButton;
    protected EditText passwordInput;

    @Override
    public boolean apply() {
        // An empty password returns false without a message; a non-empty password with an empty
        // confirmation falls through to the mismatch check.
        if (TextUtils.isEmpty(this.passwordInput.getText())) {
            return false;
        }
        // The comparison is exact and case-sensitive. For example, "abc" and "abc " differ and
        // post password_mismatch.
        if (!this.passwordInput.getText().toString().equals(this.confirmInput.getText().toString())) {
            EventBus.getDefault().post(new TextCode(R.string.password_mismatch));
            return false;
        }
        // Reached only when both texts are equal and the password is non-empty.
        RegistrationManager.getInstance(this.getActivity()).changePassword(this.passwordInput.getText().toString());
        return true;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.password_form;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);

        final PasswordFieldsWatcher passwordFieldsWatcher = new PasswordFieldsWatcher(this);

        passwordInput = (EditText) rootView.findViewById(R.id.password_input);
        // The field is cleared before the watcher is attached, so the reset does not fire it.
        passwordInput.setText((CharSequence)"");
        this.passwordInput.addTextChangedListener(passwordFieldsWatcher);
        this.confirmInput = (EditText)this.rootView.findViewById(R.id.confirm_input);
        this.confirmInput.setText((CharSequence)"");
        // Only the confirm field submits from the keyboard.
        this.confirmInput.setOnEditorActionListener(new EditorApplyListener(this));
        this.confirmInput.addTextChangedListener(passwordFieldsWatcher);
        this.submitButton = ((Button)this.rootView.findViewById(R.id.btn_next));
        this.submitButton.setOnClickListener(new PasswordSubmitListener(this));
        // The button starts disabled because both fields were just cleared; the watcher enables it
        // once both hold text.
        this.submitButton.setEnabled(false);

        return this.rootView;
    }
}
