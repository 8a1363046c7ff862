/*
 * Drives the second login step. onCreate reads the pending two-step response from UserManager for
 * the mobile text and the pretoken, and apply sends that pretoken with the entered code to
 * loginWithExternalAuth. Without a pending response, the activity shows an error and goes back. An
 * error reporting no attempts left sets a flag, after which the next BasicEvent triggers back
 * handling. A LoginCompletedEvent with a logged-in user opens ActivityMain.
 */
package dk.telsazo.ui.activity.login;

import dk.telsazo.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dk.telsazo.event.generic.BasicEvent;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.UserManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.activity.main.ActivityMain;

import unnamed.ApplyListener;
import unnamed.BaseActivity;
import unnamed.EditorActionListener;
import unnamed.LoginCompletedEvent;

public class ActivityTwoStepAuth extends BaseActivity
    implements BaseActivity.ResumeBusListener, BaseActivity.GenericEventListener, BaseActivity.ErrorHandler, ApplyListener {
  public static final String TAG = "ActivityTwoStepAuth";

  protected String message;
  protected EditText codeInput;
  protected Button submitButton;
  private String token;
  protected View resendView;
  private boolean maxAttemptsReached = false;

  @Override
  public boolean apply() {
    UserManager.getInstance().loginWithExternalAuth(this, this.token, codeInput.getText().toString());
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (UserManager.getInstance().getTwoStepResponse() != null) {
      message = UserManager.getInstance().getTwoStepResponse().getMobile();
      token = UserManager.getInstance().getTwoStepResponse().getPretoken();

      setContentView(R.layout.activity_login_two_step);
      BaseActivity.postInvalidate(this.findViewById(R.id.root));
      TextView messageView = (TextView) findViewById(R.id.mobile);
      codeInput = (EditText) findViewById(R.id.code);
      submitButton = (Button) findViewById(R.id.btn_submit);
      resendView = findViewById(R.id.resend);
      messageView.setText(message);
      codeInput.setText("");
      codeInput.setOnEditorActionListener(new EditorActionListener(this));
      codeInput.addTextChangedListener(new TwoStepCodeWatcher(this));
      submitButton.setOnClickListener(new TwoStepApplyListener(this));
      resendView.setOnClickListener(new TwoStepResendListener(this));
      // The submit button starts disabled, with the code field cleared above.
      submitButton.setEnabled(false);

      findViewById(R.id.back).setOnClickListener(new TwoStepBackListener(this));
    }
    else {
      this.showMessageRes(R.string.error_no_pending_verification);
      this.onBackPressed();
    }
  }

  @Override
  public int getContainerId() {
    return 0;
  }

  public void onEvent(RestError restError) {
    // The first error parameter is read as a Double attempts-left count and rounded, so 0.4
    // becomes 0 and ends attempts while 1.0 stays 1. A zero or negative count shows the
    // no-attempts message and skips the base handler. A parameter of another type throws, is
    // logged, and falls through to the base handler.
    if (restError.getParameters() != null && restError.getParameters().size() > 0) {
      try {
        long attemptsLeft = Math.round(((Double) restError.getParameters().get(0)).doubleValue());
        if (attemptsLeft <= 0L) {
          this.showMessage(this.getString(R.string.error_no_attempts_left));
          maxAttemptsReached = true;
          return;
        }
      } catch (Exception e) {
        Log.e(TAG, "An error has occurred", e);
      }
    }
    super.onEvent(restError);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  public void onEventMainThread(BasicEvent event) {
    if (maxAttemptsReached) {
      handleBackPress();
    }
  }

  public void onEventMainThread(LoginCompletedEvent event) {
    TelsazoService service = TelsazoService.getInstance();
    // Proceeds when the service is absent or not logged out and a current user exists.
    // KEY_SHOW_CHOICE is stored as false before ActivityMain starts with EXTRA_ANIMATE, and
    // TwoStepFinishRunnable is posted to run afterwards.
    if ((service == null || !service.isLoggedOut()) && User.getCurrent() != null) {
      getSharedPreferences(ActivityLogin.class.getName(), MODE_PRIVATE).edit().putBoolean("KEY_SHOW_CHOICE", false).apply();
      Intent myIntent = new Intent(this, ActivityMain.class);
      myIntent.putExtra("EXTRA_ANIMATE", true);
      this.startActivity(myIntent);
      Handler uiHandler = new Handler();
      uiHandler.post(new TwoStepFinishRunnable(this));
    }
  }
}
