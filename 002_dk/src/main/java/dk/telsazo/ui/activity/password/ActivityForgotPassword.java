/*
 * Runs the forgot-password flow in one activity by swapping fragments as event-bus events arrive.
 * It opens on a phone-entry fragment prefilled with the device's line number and network country.
 * A ValueEvent moves to code entry, a UserListHolder shows an account picker, and a ScanEvent
 * shows the new-password form. A PasswordSetEvent posts an automatic login and closes the
 * activity. Each step first removes any fragment tagged "DIALOG" and then hides the keyboard, and
 * REST errors with code MULTIPLE_ACCOUNTS are kept from the base error handling.
 */
package dk.telsazo.ui.activity.password;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import de.greenrobot.event.EventBus;
import dk.telsazo.App;
import dk.telsazo.R;
import dk.telsazo.action.LoginAction;
import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.event.registration.ValueEvent;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.manager.CustomerManager;
import dk.telsazo.manager.UserManager;

import unnamed.BaseActivity;
import unnamed.PasswordSetEvent;
import unnamed.UserListHolder;

public class ActivityForgotPassword extends BaseActivity implements BaseActivity.BusListener, BaseActivity.GenericEventListener,
		BaseActivity.ErrorHandler {

	private static final String TAG = ActivityForgotPassword.class
			.getSimpleName();

	@Override
	public int getContainerId() {
		return R.id.container;
	}

	/**
	 * After the base back handling runs, the new-password and user-select fragments are looked up
	 * by their tags and removed if still present, so neither stays in the container after going
	 * back.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Fragment f = getSupportFragmentManager().findFragmentByTag(
				NewPasswordFragment.FRAGMENT_TAG);
		if (f != null) {
			getSupportFragmentManager().beginTransaction().remove(f).commit();
		}
		f = getSupportFragmentManager().findFragmentByTag(
				UserSelectFragment.FRAGMENT_TAG);
		if (f != null) {
			getSupportFragmentManager().beginTransaction().remove(f).commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_background);
		App.applyTypeface(findViewById(R.id.titlebar));
		BaseActivity.postInvalidate(findViewById(R.id.phone));
		PhoneEntryFragment phoneFragment = new PhoneEntryFragment();
		Bundle fragArgs = new Bundle();
		// The same two arguments, phoneNr and countryIso, are built by ActivitySignup for its
		// phone fragment.
		fragArgs.putString("phoneNr",
				UserManager.getInstance().getPhoneLine1Number(this));
		fragArgs.putString("countryIso",
				UserManager.getInstance().getNetworkCountry(this));
		phoneFragment.setArguments(fragArgs);
		replaceFragmentAndStack(phoneFragment, false, null);
		findViewById(R.id.backButton).setOnClickListener(
				new ForgotPasswordClickListener(this));
	}

	public void onEvent(ScanEvent e) {
		NewPasswordFragment f = new NewPasswordFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The stale "DIALOG" fragment is removed in its own transaction, committed only when one
		// is found, before the new fragment replaces the content.
		Fragment old = fm.findFragmentByTag("DIALOG");
		if (old != null) {
			ft.remove(old);
			ft.commit();
		}
		replaceFragmentAndStack(f, false, null);
		hideKeyboard();
	}

	public void onEvent(ValueEvent e) {
		CodeEntryFragment f = new CodeEntryFragment();
		Bundle args = new Bundle();
		// The phone number comes from the event value, and CodeEntryFragment reads it back when it
		// asks for a new code.
		args.putString("phoneNr", e.getValue());
		f.setArguments(args);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment old = fm.findFragmentByTag("DIALOG");
		if (old != null) {
			ft.remove(old);
			ft.commit();
		}
		// Unlike the other steps, this one uses replaceFragment rather than
		// replaceFragmentAndStack.
		replaceFragment(f, null);
		hideKeyboard();
	}

	public void onEvent(UserListHolder e) {
		// The sticky copy is dropped first, so the same user list is not handed out again on a
		// later sticky subscription and the picker is not rebuilt.
		EventBus.getDefault().removeStickyEvent(e);
		UserSelectFragment f = new UserSelectFragment();
		f.setUsers(e.getUsers());
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment old = fm.findFragmentByTag("DIALOG");
		if (old != null) {
			ft.remove(old);
			ft.commit();
		}
		replaceFragmentAndStack(f, false, null);
		hideKeyboard();
	}

	public void onEvent(PasswordSetEvent e) {
		// The pretoken comes from the last CustomerManager response; if that lookup or the post
		// throws, the error is only logged and the activity still finishes.
		try {
			LoginAction a = new LoginAction(CustomerManager.getInstance(this)
					.getLastResponse().getPretoken());
			EventBus.getDefault().post(a);
		} catch (Exception e1) {
			Log.e(TAG, "Can't sign in automatically", e1);
		}
		finish();
	}
	
	@Override
	public void onEvent(RestError e) {
		// MULTIPLE_ACCOUNTS is ignored here; every other error code goes to the base handler.
		if (!e.getErrorCode().equals(RestError.ErrorCode.MULTIPLE_ACCOUNTS)) {
			super.onEvent(e);
		}
	}

}
