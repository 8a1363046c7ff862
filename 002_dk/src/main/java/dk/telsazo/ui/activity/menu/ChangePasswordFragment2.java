/*
 * Profile editor that shows the user's login, first name and last name. Its save button is enabled
 * only while hasChanges holds. On apply, the editor writes both names back to the current User and
 * reselects that user's customer through CustomerManager. One PasswordChangeWatcher on both
 * editable fields keeps the button state in sync, and another button navigates to
 * ChangePasswordFragment.
 */
package dk.telsazo.ui.activity.menu;

import dk.telsazo.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.CustomerManager;

import unnamed.Applicable;
import unnamed.EditorApplyListener;
import unnamed.BaseFragment;

public class ChangePasswordFragment2 extends BaseFragment implements Applicable {

    private EditText nameInput;

    private EditText emailInput;

    private EditText passwordInput;

    View saveButton;

    @Override
    public int getContainerId() {
        return R.id.content;
    }

    /**
     * A field counts as changed when its text differs from the stored value and the two are not
     * both empty. For example, a stored last name of null with an empty field fails equals, but
     * both are empty, so the field is unchanged. The result also requires passwordInput to be
     * non-empty, whatever changed.
     */
    final boolean hasChanges() {
        boolean emailChanged = !emailInput.getText().toString()
            .equals(User.getCurrent().getFirstName()) && (!TextUtils.isEmpty(emailInput.getText().toString()
            ) || !TextUtils.isEmpty(User.getCurrent().getFirstName()));

        boolean passwordChanged = !passwordInput.getText().toString()
            .equals(User.getCurrent().getLastName()) && (!TextUtils.isEmpty(passwordInput
            .getText().toString()) || !TextUtils.isEmpty(User.getCurrent().getLastName()));

        return !TextUtils.isEmpty(passwordInput.getText()) && (emailChanged || passwordChanged);
    }

    @Override
    public boolean apply() {
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        // apply always reports success; when hasChanges is false, the User is left untouched.
        if (hasChanges()) {
            User.getCurrent().setFirstName(email);
            User.getCurrent().setLastName(password);

            CustomerManager.getInstance(getActivity()).selectCustomer(User.getCurrent(),
                getHostActivity());
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        nameInput = (EditText) findView(R.id.username);
        emailInput = (EditText) findView(R.id.first_name);
        passwordInput = (EditText) findView(R.id.last_name);

        nameInput.setText(User.getCurrent().getLogin());
        emailInput.setText(User.getCurrent().getFirstName());
        passwordInput.setText(User.getCurrent().getLastName());

        saveButton = findView(R.id.update);

        passwordInput.setOnEditorActionListener(new EditorApplyListener(this));
        saveButton.setOnClickListener(new PasswordApplyClickListener(this));
        findView(R.id.change_password_button).setOnClickListener(new ShowDialogClickListener(this));
        PasswordChangeWatcher watcher = new PasswordChangeWatcher(this);
        passwordInput.addTextChangedListener(watcher);
        emailInput.addTextChangedListener(watcher);
        // Computed after the fields are filled with the stored values, so the button starts
        // disabled.
        saveButton.setEnabled(hasChanges());
    }
}
