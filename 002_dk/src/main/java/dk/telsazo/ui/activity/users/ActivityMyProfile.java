/*
 * Edits the current user's profile. onCreate fills the form fields from User.getCurrent(),
 * registers the activity as listener on them, and wires the save, change-password and cancel
 * buttons to small click-listener classes. Whenever onChange runs, hasChanges compares the form
 * against the current user and shows the save button at full or half opacity. apply sends a new
 * User carrying the edited values and the current user id to CustomerManager.selectCustomer, or
 * shows a no-change toast and finishes. emailField carries the first name, phoneField the last
 * name, zipField the email and addressField the mobile number.
 */
package dk.telsazo.ui.activity.users;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import dk.telsazo.R;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.CustomerManager;
import dk.telsazo.ui.components.FormField;

import unnamed.BaseActivity;
import unnamed.ChangeListener;
import unnamed.InputListener;

/**
 * Screen for viewing and editing the profile of the current user.
 */
public class ActivityMyProfile extends BaseActivity implements BaseActivity.BusListener, BaseActivity.GenericEventListener, BaseActivity.ErrorHandler, ChangeListener, InputListener {

    private ImageView saveButton;
    private View changePasswordButton;

    /**
     * Shows the save button at alpha 128 of 255 (about half) when nothing differs from the stored
     * user, and at full opacity otherwise. API 16 and later use setImageAlpha; older releases use
     * the deprecated setAlpha(int).
     */
    @Override
    public void onChange()
    {
        saveButton.setEnabled(hasChanges());
        if (hasChanges()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                saveButton.setImageAlpha(255);
            } else {
                //noinspection deprecation
                saveButton.setAlpha(255);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                saveButton.setImageAlpha(128);
            } else {
                //noinspection deprecation
                saveButton.setAlpha(128);
            }
        }
    }

    /**
     * Always returns true. When there are changes, the new User gets only the current user id and
     * the four edited values, and the activity itself is passed to selectCustomer as the second
     * argument. Without changes the screen just closes.
     */
    @Override
    public boolean apply()
    {
        if (hasChanges()) {
            User user = new User();
            user.setUserId(User.getCurrent().getUserId());
            user.setFirstName(emailField.getText().toString());
            user.setLastName(phoneField.getText().toString());
            String number = addressField.getMobileNumber();
            user.setMobile(number);
            user.setEmail(zipField.getText().toString());
            CustomerManager.getInstance(this).selectCustomer(user, this);
        } else
        {
            Toast.makeText(this, R.string.toast_no_change, Toast.LENGTH_SHORT).show();
            finish();
        }
        return true;
    }
    /**
     * True when any of the four edited fields differs from User.getCurrent(). nameField, which
     * shows the login, is not compared. Needs a non-null current user.
     */
    public boolean hasChanges()
    {
        boolean result =
           !(valuesMatch(emailField.getText().toString(), User.getCurrent().getFirstName()) &&
           valuesMatch(phoneField.getText().toString(), User.getCurrent().getLastName()) &&
           valuesMatch(zipField.getText().toString(), User.getCurrent().getEmail()) &&
           valuesMatch(addressField.getMobileNumber(), User.getCurrent().getMobile()));
        return result;
    }
    /**
     * Treats null and empty as equal, so a cleared field matches a missing value. ("", null)
     * matches, while ("a", null) and ("a", "A") do not.
     */
    private boolean valuesMatch(String text1, String text2)
    {
        boolean result =
                (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)) ||
                        (text1 != null && text2 != null && text1.equals(text2));
        return result;
    }


    /**
     * All five views are looked up in onCreate. nameField shows the login and is never read back.
     */
    private FormField nameField;
    private FormField emailField;
    private FormField phoneField;
    private FormField addressField;
    private FormField zipField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_my_profile);

        nameField = (FormField) findViewById(R.id.field_name);
        emailField = (FormField) findViewById(R.id.form_field_email);
        phoneField = (FormField) findViewById(R.id.form_field_phone);
        addressField = (FormField) findViewById(R.id.form_field_address);
        zipField = (FormField) findViewById(R.id.form_field_zip);

        nameField.setInputListener(this);
        emailField.setInputListener(this);
        phoneField.setInputListener(this);
        addressField.setInputListener(this);
        zipField.setInputListener(this);

        // Only zipField reports changes to onChange, while all five report input through
        // setInputListener.
        zipField.setChangeListener(this);

        saveButton = (ImageView) findViewById(R.id.save_button);

        changePasswordButton = findViewById(R.id.change_password_button);


        // The first and last names are always written into their fields, even when empty. The
        // email is written only when it is non-empty.
        emailField.setValue(User.getCurrent().getFirstName());
        phoneField.setValue(User.getCurrent().getLastName());
        if (!TextUtils.isEmpty(User.getCurrent().getEmail())) {
            zipField.setValue(User.getCurrent().getEmail());
        }
        if (!TextUtils.isEmpty(User.getCurrent().getMobile())) {
            addressField.setMobileNumber(User.getCurrent().getMobile());
        }
        else
        {
            // An empty or missing mobile number is passed on as null.
            addressField.setMobileNumber(null);
        }

        nameField.setType(FormField.Type.NAME);
        nameField.setLabel(getString(R.string.lbl_username));
        nameField.setValue(User.getCurrent().getLogin());

        saveButton.setOnClickListener(new ApplyClickListener(this));
        changePasswordButton.setOnClickListener(new ChangePasswordClickListener(this));
        findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(this));

        // Sets the save button's initial state. It must run after saveButton is found and the
        // fields are filled, since onChange reads both.
        onChange();
    }

    @Override
    public int getContainerId() {
        return R.id.container_inner;
    }

}
