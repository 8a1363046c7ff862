/*
 * Runs the change-password form. Three FormFields report edits through onInputChanged, which
 * enables the submit button and sets its opacity. Submitting goes through apply, which checks that
 * the two new-password fields match before calling CustomerManager. Results come back over the
 * event bus: a PasswordSetEvent removes any fragment tagged DIALOG and closes the screen, while a
 * RestError shows its message in the error view.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;
import dk.telsazo.R;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.manager.CustomerManager;
import dk.telsazo.ui.components.ErrorTextView;
import dk.telsazo.ui.components.FormField;

import unnamed.ApplyListener;
import unnamed.BaseActivity;
import unnamed.PasswordSetEvent;
import unnamed.InputListener;
import unnamed.TextBuilder;

public class ActivityChangePassword extends BaseActivity
    implements BaseActivity.BusListener, BaseActivity.GenericEventListener, ApplyListener, InputListener {
  private FormField oldPassword;
  private FormField newPassword;
  private FormField confirmPassword;
  private ImageView submitButton;
  private ErrorTextView errorView;

  @Override
  public void onInputChanged() {
    // The button is enabled and fully opaque (255) only when all three fields are non-empty;
    // otherwise it is disabled at half opacity (128). API 16 and later use setImageAlpha, and
    // older versions use setAlpha.
    submitButton.setEnabled(isInputValid());
    if (isInputValid()) {
      if (Build.VERSION.SDK_INT >= 16) {
        submitButton.setImageAlpha(255);
      }
      else {
        submitButton.setAlpha(255);
      }
    }
    else if (Build.VERSION.SDK_INT >= 16) {
      submitButton.setImageAlpha(128);
    }
    else {
      submitButton.setAlpha(128);
    }
  }

  @Override
  public boolean apply() {
    boolean valid = true;
    // A mismatch puts the error on the newPassword field and skips the request. The error view is
    // hidden either way, and true is returned whether or not the request was sent.
    if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
      newPassword.setError(getString(R.string.passwords_do_not_match));
      valid = false;
    }
    if (valid) {
      CustomerManager.getInstance(this)
          .registerAccount(this, oldPassword.getText().toString(), confirmPassword.getText()
              .toString());
    }
    errorView.setVisibility(View.GONE);

    return true;
  }

  public boolean isInputValid() {
    return oldPassword.getText().length() != 0 && confirmPassword.getText().length() != 0 && newPassword.getText().length() != 0;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_password);
    oldPassword = (FormField) findViewById(R.id.current_password);
    // The field named confirmPassword is bound to the new_password view and newPassword to
    // repeat_password. apply sends the text of confirmPassword as the new password.
    confirmPassword = (FormField) findViewById(R.id.new_password);
    newPassword = (FormField) findViewById(R.id.repeat_password);
    oldPassword.setInputListener(this);
    confirmPassword.setInputListener(this);
    newPassword.setInputListener(this);
    newPassword.setChangeListener(this);

    findViewById(R.id.action_close).setOnClickListener(new ChangePasswordCloseListener(this));
    submitButton = (ImageView) findViewById(R.id.action_apply);
    submitButton.setOnClickListener(new ChangePasswordApplyListener(this));
    errorView = (ErrorTextView) findViewById(R.id.error_text);
    onInputChanged();
  }

  @Override
  public int getContainerId() {
    return 0;
  }

  public void onEvent(PasswordSetEvent event) {
    // Ignored unless the activity is resumed. commitAllowingStateLoss sits in the finally block,
    // so the transaction is committed even when no DIALOG fragment exists.
    if (!isResumed()) {
      return;
    }

    FragmentManager fm = getSupportFragmentManager();
    Fragment prev = fm.findFragmentByTag("DIALOG");

    FragmentTransaction ft = fm.beginTransaction();
    try {
      if (prev != null) {
        ft.remove(prev);
      }
    } finally {
      ft.commitAllowingStateLoss();
    }
    finish();
  }

  public void onEventMainThread(RestError restError) {
    errorView.setText(restError.getDisplayMessage());
    errorView.setVisibility(View.VISIBLE);
    TextBuilder.dispatch(EventBus.getDefault());
  }
}
