/*
 * A signup step with one text field, whose content goes to RegistrationManager.confirmPassword
 * when the user submits with the next button or the keyboard action. EmailInputWatcher keeps the
 * next button enabled while the field holds text. The skip button calls requestCode instead. Every
 * REST error delivered to this fragment becomes one generic error post.
 */
package dk.telsazo.ui.activity.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.manager.RegistrationManager;

import unnamed.Applicable;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorApplyListener;
import unnamed.TextBuilder;

public class EmailFragment extends BaseFragment implements BaseActivity.ResumeBusListener, Applicable {
    static {
        EmailFragment.class.getSimpleName();
    }

    private EditText emailInput;
    View nextButton;
    private View skipButton;

    @Override
    public boolean apply() {
        // Sends the field text as it is and always reports success; no emptiness check is made
        // here.
        RegistrationManager.getInstance(getActivity()).confirmPassword(emailInput.getText().toString());
        return true;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_signup_email;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // The field is looked up by the password_input id, which must exist in
        // fragment_signup_email or the next line throws.
        this.emailInput = (EditText)this.rootView.findViewById(R.id.password_input);
        // The field is cleared before its watcher is attached, so this reset does not change the
        // next button's state.
        this.emailInput.setText((CharSequence)"");
        this.emailInput.setOnEditorActionListener(new EditorApplyListener(this));
        this.emailInput.addTextChangedListener(new EmailInputWatcher(this));
        (this.nextButton = this.rootView.findViewById(R.id.btn_next)).setOnClickListener(new EmailSubmitListener(this));
        (this.skipButton = this.rootView.findViewById(R.id.btn_skip)).setOnClickListener(new SkipClickListener(this));
        return this.rootView;
    }

    /**
     * Handled on the main thread by EventBus naming convention; the error's content is not
     * inspected.
     */
    public void onEventMainThread(final RestError restError) {
        TextBuilder.postGenericError(EventBus.getDefault());
    }

}
