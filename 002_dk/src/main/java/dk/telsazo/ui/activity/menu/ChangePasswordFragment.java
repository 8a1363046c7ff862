/*
 * Change-password form with old, new and confirm fields. Submitting, from the button or the
 * confirm field's editor action, goes through apply. apply needs all three fields filled, then
 * either posts a TextCode mismatch message or calls CustomerManager.registerAccount with the old
 * and new passwords. A PasswordSetEvent makes the fragment leave through the activity's back
 * handling.
 */
package dk.telsazo.ui.activity.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.event.generic.TextCode;
import dk.telsazo.manager.CustomerManager;

import unnamed.Applicable;
import unnamed.BaseFragment;
import unnamed.EditorApplyListener;
import unnamed.PasswordSetEvent;

public class ChangePasswordFragment extends BaseFragment implements Applicable {

    View submitButton;
    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;

    @Override protected int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    /**
     * TextUtils.isEmpty checks only length, so a field of spaces counts as filled.
     */
    final boolean isFormComplete() {
        return ! (TextUtils.isEmpty(oldPasswordField.getText())
               || TextUtils.isEmpty(newPasswordField.getText())
               || TextUtils.isEmpty(confirmPasswordField.getText()));
    }

    @Override public boolean apply() {
        if (! isFormComplete()) return false;
        String oldPass = oldPasswordField.getText().toString();
        String newPass = newPasswordField.getText().toString();
        String confPass = confirmPasswordField.getText().toString();
        // Only the new and confirm fields are compared, and the old password is not checked here.
        if (! confPass.equals(newPass)) {
            EventBus.getDefault().post(new TextCode(getString(R.string.changepassword_error_mismatch)));
        } else {
            CustomerManager.getInstance(getActivity()).registerAccount(getHostActivity(), oldPass, newPass);
        }
        // Returns true whenever the form was complete, even on a mismatch, and false only when a
        // field is empty.
        return true;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        oldPasswordField = (EditText) findView(R.id.oldPasswordField);
        newPasswordField = (EditText) findView(R.id.newPasswordField);
        confirmPasswordField = (EditText) findView(R.id.confirmPasswordField);
        confirmPasswordField.setOnEditorActionListener(new EditorApplyListener(this));

        submitButton = findView(R.id.startButton);

        // One watcher instance is shared, so a change in any of the three fields reaches it.
        AddressTextWatcher textWatcher = new AddressTextWatcher(this);
        oldPasswordField.addTextChangedListener(textWatcher);
        newPasswordField.addTextChangedListener(textWatcher);
        confirmPasswordField.addTextChangedListener(textWatcher);
        findView(R.id.startButton).setOnClickListener(new SubmitClickListener(this));
    }

    @Override public int getContainerId() {
        return 0;
    }

    public void onEventMainThread(PasswordSetEvent event) {
        // In ActivityMenu, onBackPressed first dismisses an open popup, and only otherwise does
        // the default back handling.
        getActivity().onBackPressed();
    }

}
