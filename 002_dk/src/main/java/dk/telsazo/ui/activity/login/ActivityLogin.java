/*
 * Entry screen for sign-in. onCreate jumps to ActivityDeviceList when the service reports a
 * logged-in current user. Otherwise each onResume checks permissions and shows a non-cancelable
 * rationale dialog until both are granted. After that, checkSession either replays a stored token
 * as a LoginAction or shows the login fragment. LoginAction events start the login through
 * UserManager, and completion, two-step and error events decide the next screen.
 */
package dk.telsazo.ui.activity.login;

import android.view.View;
import dk.telsazo.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.LoginAction;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.rest.response.PretokenResponse;
import dk.telsazo.manager.UserManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.activity.dfu.ActivityDeviceList;
import dk.telsazo.ui.components.SplashScreenView;

import unnamed.ApiClient2;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.FlagState;
import unnamed.LoginCompletedEvent;
import unnamed.PendingEvent;

public class ActivityLogin extends BaseActivity
    implements BaseActivity.BusListener, BaseActivity.GenericEventListener, BaseActivity.ErrorHandler, LoginListener {
  MaterialDialog activeDialog;
  SplashScreenView splashView;
  private boolean navigatedToDeviceList;
  private MaterialDialog permissionDialog;
  /**
   * Guards checkSession so the token replay and sticky-event handling run once per instance,
   * although every onResume with all permissions granted reaches it.
   */
  private boolean initialized = false;
  int permissionRationaleText = R.string.permission_rationale;
  private boolean loginFragmentShown;

  public void onEventMainThread(PendingEvent event) {
    EventBus.getDefault().removeStickyEvent(event);
    // The sticky event is removed first so it is not delivered again, and the login callback waits
    // until the activity is resumed.
    this.enqueueOnResume(new DelayedLoginCallback(this, event));
  }

  @Override
  public int getContainerId() {
    return R.id.content;
  }

  @Override
  public void onEventMainThread(FlagState event) {
    EventBus.getDefault().removeStickyEvent(event);
  }

  final void checkSession() {
    if (initialized) {
      return;
    }
    AppPreferences.init(this);
    splashView = (SplashScreenView) findViewById(R.id.splash);
    AppPreferences prefs = AppPreferences.getInstance();
    String token = prefs.getString("token");
    String authProvider = prefs.getString("external_auth_customer_number");
    if (token != null && token.length() > 0) {
      // A non-empty external_auth_customer_number marks the saved token as an external login, so
      // the LoginAction carries LoginType.EXTERNAL.
      LoginAction event = !TextUtils.isEmpty(authProvider) ? new LoginAction(token, LoginType.EXTERNAL) : new LoginAction(token);
      EventBus.getDefault().post(event);
    }
    else {
      // SHOULD_ANIMATE defaults to true, which keeps the splash visible and runs a deferred action
      // 500 ms later; false hides the splash at once.
      if (getIntent().getBooleanExtra("SHOULD_ANIMATE", true)) {
        splashView.setVisibility(View.VISIBLE);
        splashView.postDelayed(new DeferredActionRunnable(this), 500L);
      }
      else {
        splashView.setVisibility(View.GONE);
      }
      showLoginFragment();
    }
    // A PendingEvent posted before this activity registered is picked up here and handled like a
    // live one.
    PendingEvent previousEvent = EventBus.getDefault().getStickyEvent(PendingEvent.class);
    if (previousEvent != null) {
      this.onEventMainThread(previousEvent);
    }
    initialized = true;
  }

  final void checkPermissions() {
    Permission[] permissions = {Permission.READ_PHONE_STATE, Permission.COARSE_LOCATION};
    boolean allPermissions = hasAllPermissions(permissions);
    if (!allPermissions) {
      MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
      if (permissionDialog != null && permissionDialog.isShowing()) {
        permissionDialog.dismiss();
      }
      if (activeDialog != null && activeDialog.isShowing()) {
        return;
      }
      builder.content(permissionRationaleText);
      builder.positiveText(android.R.string.ok);
      builder.onPositive(new PermissionRetryListener(this, permissions));
      builder.cancelable(false);
      builder.canceledOnTouchOutside(false);
      permissionDialog = builder.build();
      permissionDialog.show();
    }
    else {
      this.checkSession();
    }
  }

  final void showLoginFragment() {
    // The flag stops repeated calls, such as one from a session-expired error, from stacking a
    // second LoginFragment.
    if (!loginFragmentShown) {
      this.getSharedPreferences(ActivityLogin.class.getName(), 0).getBoolean("KEY_SHOW_CHOICE", true);
      replaceFragmentAndStack(new LoginFragment(), false, null);
      loginFragmentShown = true;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    navigatedToDeviceList = false;
    ApiClient2.setApiKey("");
    TelsazoService service = TelsazoService.getInstance();
    // A missing service, a logged-out service or no current user leads to the login layout.
    // Otherwise the device list is started and LoginFinishRunnable is posted to run after onCreate
    // returns.
    if (service == null || service.isLoggedOut() || null == User.getCurrent()) {
      setContentView(R.layout.activity_login_host);
      BaseActivity.postInvalidate(findViewById(R.id.root));
      return;
    }
    Intent myIntent = new Intent(this, ActivityDeviceList.class);
    navigatedToDeviceList = true;
    this.startActivity(myIntent);
    Handler uiHandler = new Handler();
    uiHandler.post(new LoginFinishRunnable(this));
  }

  public void onEventMainThread(LoginAction event) {
    // An event that already has rememberMe set is ignored, and the flag is set before logging in,
    // so each event starts at most one login. A code goes to loginWithProgress; otherwise the
    // username, password and token go to loginWithCredentials.
    if (!event.isRememberMe()) {
      event.setRememberMe(true);
      if (event.getCode() != null) {
        UserManager.getInstance().loginWithProgress(this, event.getCode(), true, event.getLoginType());
      }
      else {
        UserManager.getInstance()
                .loginWithCredentials(this, event.getUsername(), event.getPassword(), event.getToken(), event.getLoginType());
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (permissionDialog != null && permissionDialog.isShowing()) {
      permissionDialog.dismiss();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Once onCreate has sent the user to the device list, resuming skips the permission and
    // session checks.
    if (!navigatedToDeviceList) {
      checkPermissions();
    }
  }

  @Override
  public void showMessage(CharSequence message) {
    super.showMessage(message);
    runOnUiThread(new HideProgressRunnable(this));
  }

  /**
   * Shows the message that was pending for this screen.
   */
  final void handleLoginResult(String message) {
    showMessage(message);
  }

  public void onEventMainThread(PretokenResponse restError) {
    startActivity(new Intent(this, ActivityTwoStepAuth.class));
  }

  public void onEventMainThread(LoginCompletedEvent event) {

    if (!isResumed()) {
      finish();
      return;
    }
    final Intent deviceList = new Intent(this, ActivityDeviceList.class);
    this.startActivity(deviceList);
    finish();
  }

  public void onEventMainThread(RestError restError) {
    // An expired session clears the saved token and returns to the login fragment with the splash
    // faded out. Other errors go to the base handler.
    if (RestError.ErrorCode.SESSION_EXPIRED.equals(restError.getErrorCode())) {
      showLoginFragment();
      splashView.fadeOut();
      UserManager.getInstance().saveToken((String) null);
    }
    else {
      super.onEvent(restError);
    }
  }
}
