/*
 * Runs signup as a chain of event-bus steps, each of which swaps the fragment and records the
 * RegistrationManager step. The order is phone entry, then ValueEvent for the code, StartEvent for
 * email, ScanEvent for the password, UserEvent for profile details and DoneEvent for a Bluetooth
 * scan. Devices found by BluetoothScanEvent collect in a map keyed by address. When the scan ends,
 * they are matched against the units from UnitListEvent to post a DoorRequestEvent; with no unit
 * list they are sorted and sent to checkAvailableUnits instead. The activity starts TelsazoService
 * in onCreate and stops it in onDestroy.
 */
package dk.telsazo.ui.activity.signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;
import dk.telsazo.App;
import dk.telsazo.R;
import dk.telsazo.event.registration.DoorRequestEvent;
import dk.telsazo.event.registration.ErrorEvent;
import dk.telsazo.event.registration.DoneEvent;
import dk.telsazo.event.registration.ReadyEvent;
import dk.telsazo.event.registration.ScanEvent;
import dk.telsazo.event.registration.StartEvent;
import dk.telsazo.event.registration.StopEvent;
import dk.telsazo.event.registration.UnitListEvent;
import dk.telsazo.event.registration.UserEvent;
import dk.telsazo.event.registration.ValueEvent;
import dk.telsazo.action.CancelAction;
import dk.telsazo.action.ErrorAction;
import dk.telsazo.action.IndexAction;
import dk.telsazo.action.IntValueAction;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.manager.UserManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.components.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BluetoothScanEvent;
import unnamed.BaseActivity;
import unnamed.RegistrationFragment;

public class ActivitySignup extends BaseActivity implements
		BaseActivity.PauseBusListener, BaseActivity.GenericEventListener, BaseActivity.ErrorHandler {

	private static final String TAG = ActivitySignup.class.getSimpleName();
	private RegistrationManager registrationManager;
	private TitleBar titleBar;
	/**
	 * The unit list from the last UnitListEvent; null means none is known, and ErrorEvent and
	 * DoneEvent both reset it.
	 */
	private List<Unit> units;
	/**
	 * Devices found in the current scan, keyed by address text, so a repeat report for an address
	 * replaces the earlier record.
	 */
	private Map<String, DeviceRecord> bluetoothUnits = new HashMap<String, DeviceRecord>();
	/**
	 * Set once the end of a scan has been handled, so a second end state cannot start a second
	 * selection.
	 */
	private boolean selectionMade = false;
	/**
	 * Only while this is true does an end-of-scan state do anything; DoneEvent and each found
	 * device set it.
	 */
	private boolean scanning = false;

	@Override
	public int getContainerId() {
		return R.id.container;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registrationManager = RegistrationManager.getInstance(this);
		setContentView(R.layout.activity_with_background);
		BaseActivity.postInvalidate(findViewById(R.id.phone));
		App.applyTypeface(findViewById(R.id.phone));
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setListener(new SignupTitleBarListener(this));
		PhoneSignupFragment f = new PhoneSignupFragment();
		Bundle fragArgs = new Bundle();
		fragArgs.putString("phoneNr",
				UserManager.getInstance().getPhoneLine1Number(this));
		fragArgs.putString("countryIso",
				UserManager.getInstance().getNetworkCountry(this));
		f.setArguments(fragArgs);
		replaceFragmentAndStack(f, false, null);
		// The manager is reset before the first step is recorded, so state from an earlier signup
		// does not carry over.
		registrationManager.reset();
		registrationManager.setStep(RegistrationManager.Step.ENTER_PHONE);
		startService(new Intent(this, TelsazoService.class));
		findViewById(R.id.backButton).setOnClickListener(
				new BackNavigationListener(this));
		ScanEvent e;
		// A sticky ScanEvent posted before this activity existed is consumed here and jumps
		// straight to the password step; it is removed first so it is not handled twice.
		if ((e = EventBus.getDefault().getStickyEvent(ScanEvent.class)) != null) {
			EventBus.getDefault().removeStickyEvent(e);
			onEvent(e);
		}
		// With PROCEED_TO_STEP 1 the flow skips to profile details, using the current user or a
		// blank User; this replaces the phone fragment added just above.
		int step = getIntent().getIntExtra("PROCEED_TO_STEP", 0);
		if (step == 1) {
			User u = User.getCurrent();
			if (u == null) {
				u = new User();
			}
			onEvent(new UserEvent(u));
		}
	}

	@Override
	protected void onDestroy() {
		stopService(new Intent(this, TelsazoService.class));
		// Clears the recorded step so the manager does not report a signup step after this
		// activity is gone.
		registrationManager.setStep((RegistrationManager.Step) null);
		super.onDestroy();

	}

	public void onEvent(ReadyEvent e) {
		PhoneSignupFragment f = new PhoneSignupFragment();
		Bundle fragArgs = new Bundle();
		fragArgs.putString("phoneNr",
				UserManager.getInstance().getPhoneLine1Number(this));
		fragArgs.putString("countryIso",
				UserManager.getInstance().getNetworkCountry(this));
		f.setArguments(fragArgs);
		replaceFragmentAndStack(f, false, null);
		// ReadyEvent restarts at phone entry with the same arguments as onCreate.
		registrationManager.setStep(RegistrationManager.Step.ENTER_PHONE);
		hideKeyboard();
	}

	public void onEventMainThread(BluetoothScanEvent e) {
		// A found device is recorded and selectionMade is cleared, so this scan round can still
		// choose a unit.
		if (e.getDevice() != null
				&& BluetoothCommunicationState.UNIT_FOUND.equals(e.getState())) {
			scanning = true;
			selectionMade = false;
			bluetoothUnits.put(e.getDevice().getAddressText(), e.getDevice());
		} else if (BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS.equals(e
				.getState())
				|| BluetoothCommunicationState.READY.equals(e.getState())) {
			if (scanning) {
				// A scan that ends with no devices found posts StopEvent; scanning stays true in
				// this case.
				if (bluetoothUnits.size() == 0) {
					EventBus.getDefault().post(new StopEvent());
				} else if (!selectionMade) {
					selectionMade = true;
					scanning = false;
					// With a unit list, the first unit in list order that has a nonzero id and
					// whose Bluetooth address matches a found device, ignoring case, is picked. A
					// unit at "AA:BB:CC:DD:EE:FF" matches a device reporting "aa:bb:cc:dd:ee:ff",
					// and the unit is attached to that device record before DoorRequestEvent
					// carries it on.
					if (units != null) {
						if (units.size() > 0) {
							DeviceRecord selectedAdapter = null;
							outer: for (Unit unit : units) {
								for (DeviceRecord adapter : bluetoothUnits
										.values()) {
									if (unit.getId() != null
											&& unit.getId() != 0
											&& adapter
													.getAddressText()
													.equalsIgnoreCase(
															unit.getBluetoothAddress())) {
										adapter.setUnit(unit);
										selectedAdapter = adapter;
										break outer;
									}
								}
							}
							if (selectedAdapter != null) {
								DoorRequestEvent drv = new DoorRequestEvent();
								drv.adapter = selectedAdapter;
								DoorRequestEvent.Result result = DoorRequestEvent.Result.ACCEPT;
								EventBus.getDefault().post(drv);
							} else {
								// Found devices that match no listed unit end the scan with
								// StopEvent, as an empty unit list does below.
								EventBus.getDefault().post(new StopEvent());
							}
						} else {
							EventBus.getDefault().post(new StopEvent());
						}
					} else if (bluetoothUnits == null
							|| bluetoothUnits.size() == 0) {
						EventBus.getDefault().post(new StopEvent());
					} else {
						// Without a unit list, every found device is sorted with
						// DeviceSignalComparator and the whole list is handed to
						// RegistrationManager.checkAvailableUnits.
						List<DeviceRecord> records = new ArrayList<DeviceRecord>(
								bluetoothUnits.values());
						Collections.sort(records,
								new DeviceSignalComparator(this));
						RegistrationManager.getInstance(this)
								.checkAvailableUnits(records);
					}
				}
				// After a no-units end while scanning, EnabledAction is posted too, whichever
				// branch ran above.
				if (BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS.equals(e
						.getState())) {
					EventBus.getDefault().post(
							new dk.telsazo.action.EnabledAction());
				}
			}
		}
	}

	public void onEvent(ValueEvent e) {
		VerificationCodeFragment f = new VerificationCodeFragment();
		Bundle fragArgs = new Bundle();
		// The phone number comes from RegistrationManager, not from the event.
		fragArgs.putString("phoneNr", registrationManager.getPhoneNumber());
		f.setArguments(fragArgs);
		replaceFragmentAndStack(f, true, null);
		registrationManager.setStep(RegistrationManager.Step.CONFIRM_BY_CODE);
		hideKeyboard();
	}

	public void onEvent(StartEvent e) {
		EmailFragment f = new EmailFragment();
		boolean codeConfirmed = RegistrationManager.getInstance(this)
				.isCodeConfirmed();
		// Whether the code was already confirmed decides the second argument passed to
		// replaceFragmentAndStack.
		replaceFragmentAndStack(f, !codeConfirmed, null);
		registrationManager.setStep(RegistrationManager.Step.CONFIRM_BY_PASSWORD);
		hideKeyboard();
	}

	public void onEvent(ScanEvent e) {
		Fragment f = null;
		boolean codeConfirmed = RegistrationManager.getInstance(this)
				.isCodeConfirmed();
		// A confirmed code leads to PasswordFragment, otherwise RegistrationFragment; the step is
		// SET_PASSWORD either way.
		f = codeConfirmed ? new PasswordFragment()
				: new RegistrationFragment();
		replaceFragmentAndStack(f, false, null);
		registrationManager.setStep(RegistrationManager.Step.SET_PASSWORD);
		hideKeyboard();
	}

	public void onEvent(UserEvent e) {
		// A user already held by the manager wins, so the event's user is used only when none is
		// set.
		if (registrationManager.getUser() == null) {
			registrationManager.setUser(e.getUser());
		}
		ProfileDetailsFragment f = new ProfileDetailsFragment();
		Bundle fragArgs = new Bundle();
		fragArgs.putParcelable("user", registrationManager.getUser());
		f.setArguments(fragArgs);
		replaceFragmentAndStack(f, false, null);
		registrationManager.setStep(RegistrationManager.Step.SET_DETAILS);
		hideKeyboard();
	}

	public void onEventMainThread(ErrorEvent e) {
		// Clearing both collections means the next scan starts with no devices and no unit list.
		bluetoothUnits.clear();
		units = null;
	}

	public void onEventMainThread(UnitListEvent e) {
		units = e.units;
		// A new map and a cleared selectionMade make the next scan end choose against this fresh
		// unit list.
		bluetoothUnits = new HashMap<String, DeviceRecord>();
		selectionMade = false;
		EventBus.getDefault().postSticky(
				new dk.telsazo.action.UnitModeAction(BluetoothUnitMode.LE));
	}

	public void onEvent(DoneEvent e) {
		registrationManager.setStep(RegistrationManager.Step.BT_SCAN_ONGOING);		
		hideKeyboard();		
		// Starts a scan round with no unit list, so unless a UnitListEvent arrives first, the scan
		// end takes the signal-sorted path.
		scanning = true;
		units = null;
		EventBus.getDefault().postSticky(
				new dk.telsazo.action.UnitModeAction(BluetoothUnitMode.LE));	
		// BluetoothStateListener runs on the next resume and posts StopEvent if the device's
		// Bluetooth is off.
		enqueueOnResume(new BluetoothStateListener(this));
	}

	public void onEventMainThread(IntValueAction a) {
		titleBar.setBackgroundColor(a.getValue());
	}

	public void onEventMainThread(IndexAction a) {
		// The event value goes straight to setVisibility, so it has to be one of the View
		// visibility constants.
		titleBar.setVisibility(a.getValue());
	}

	public void onEventMainThread(DoorRequestEvent e) {
		DeviceRecord adapter = e.adapter;
		RegistrationManager.getInstance(this).startTask(adapter);
	}

	public void onEventMainThread(ErrorAction a) {
		// A logged-in user is sent back to ActivityLogin in a cleared task. This activity then
		// finishes in every case; finish only requests it, so the login, reset and CancelAction
		// post after it still run.
		if (UserManager.getInstance().isLoggedIn()) {
			Intent i = new Intent(this, ActivityLogin.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(i);
		}
		this.finish();
		RegistrationManager.getInstance(this).login();
		RegistrationManager.getInstance(this).reset();
		EventBus.getDefault().post(new CancelAction());
	}

	public void onEventMainThread(WrappedIOException e) {
	}
}
