/*
 * Long-running Android service that connects the EventBus to the Bluetooth and logging layers.
 * onCreate registers it on the bus, builds a single BluetoothScanManager and recreates the
 * ServerLogger. Posted actions are then turned into scan, connect, logout and log-sending calls.
 * Under greenrobot's naming, onEvent handlers run on the posting thread and onEventAsync handlers
 * on a background thread. Bluetooth adapter state decides whether a request goes straight to the
 * scan manager or waits on a broadcast receiver until the adapter turns on. onDestroy stops event
 * delivery, stops scanning, releases the receivers and empties the unit map.
 */
package dk.telsazo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import androidx.work.WorkManager;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.AccessEventAction;
import dk.telsazo.action.BluetoothDeviceAction;
import dk.telsazo.action.BluetoothStateAction;
import dk.telsazo.action.CancelAction;
import dk.telsazo.action.EnabledAction;
import dk.telsazo.action.FlagAction;
import dk.telsazo.action.LogEntryAction;
import dk.telsazo.action.ResetAction;
import dk.telsazo.action.RunnableAction;
import dk.telsazo.action.ToggleAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.event.generic.CountEvent;
import dk.telsazo.event.generic.LogsSentEvent;
import dk.telsazo.event.generic.NoticeEvent;
import dk.telsazo.event.keys.KeysStatusEvent;
import dk.telsazo.event.keys.ResetEvent;
import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.UnitInfo;
import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.manager.BackgroundExecutor;
import dk.telsazo.manager.KeysManager;
import dk.telsazo.manager.ServerLogger;
import dk.telsazo.manager.UserManager;
import dk.telsazo.manager.bluetooth.BluetoothScanManager;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.main.ActivityMain;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.PendingEvent;
import unnamed.FlagState;
import unnamed.PushMessageEvent;
import unnamed.ServerClock;
import unnamed.ServiceStartEvent;

/**
 * TelsazoService owns the Bluetooth scan manager and the server logger
 * and reacts to the application's events.
 */
public class TelsazoService extends Service {
    static final String TAG = TelsazoService.class.getSimpleName();
    /**
     * Set in onCreate and onStartCommand and cleared in onDestroy, so getInstance returns null
     * whenever no service instance is alive.
     */
    private static TelsazoService instance;
    private final IBinder binder = new LocalBinder();
    /**
     * Memory warnings already logged, kept in a synchronized set because async handlers write to
     * it. The value -1 stands for onLowMemory and any other value is a trim level, so each warning
     * is logged only once per service instance.
     */
    private Set<Integer> firedMemoryEvents = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Volatile because background handlers read it; it is only assigned inside the synchronized
     * startBluetooth.
     */
    private volatile BluetoothScanManager bluetoothManager;
    /**
     * When true, the next ServiceStartEvent clears it and posts FlagAction(true).
     */
    private boolean awaitingStart = false;
    private boolean loggedOut;
    /**
     * Armed by FlagAction(true); the next LogsSentEvent then cancels all WorkManager work and
     * stops the service.
     */
    private boolean stopAfterLogs = false;
    /**
     * unlockReceiver and lockReceiver are registered when a primary or secondary request finds the
     * adapter off; stateReceiver is registered in startBluetooth.
     */
    private BroadcastReceiver unlockReceiver = new UnlockReceiver(this);
    private BroadcastReceiver lockReceiver = new LockReceiver(this);
    private BroadcastReceiver stateReceiver = new StateReceiver(this);
    /**
     * Registered on the EventBus only during logout, just before the remaining logs are sent.
     */
    Object eventSubscriber = new LogsSentHandler(this);

    public static TelsazoService getInstance(){
        return instance;
    }

    /**
     * Runs on a background thread; entries without a log entry are ignored.
     */
    public void onEventAsync(LogEntryAction logAction) {
        if (logAction.getLogEntry() != null)
            ServerLogger.getInstance().addLog(logAction.getLogEntry());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * Called any time the TelsazoService is started.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky UnitModeAction means a unit mode change is still pending, so an LE scan starts
        // at once; a scan failure is posted as an event instead of being thrown.
        UnitModeAction unitModeAction = EventBus.getDefault().getStickyEvent(UnitModeAction.class);
        if (unitModeAction != null) {
            try {
                getBluetoothManager().startScan(BluetoothCommunicationMode.LE);
            } catch (WrappedIOException e) {
                EventBus.getDefault().post(e);
            }
        }

        // Foreground mode is switched on per session; a missing session, or a flag that is null or
        // false, leaves the service in the background.
        if (SessionSettings.getCurrent() != null &&
                Boolean.TRUE.equals(SessionSettings.getCurrent().getUseAndroidForegroundService())){
            Intent notificationIntent = new Intent(this, ActivityMain.class);
            notificationIntent.putExtra("EXTRA_NOTIFICATION", true);
            // These flags open ActivityMain as the new root of a fresh task.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
            pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification notification;
            // From Android 8 a notification needs a channel; it is created only when it is
            // missing, so later starts reuse it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channel = "TELSAZO";
                NotificationManager notificationManager =
                        (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager.getNotificationChannel(channel) == null){
                    channel = "TELSAZO";
                    NotificationChannel chan = new NotificationChannel(
                            channel,
                            "TELSAZO",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(chan);
                }
                Notification.Builder notificationBuilder = new Notification.Builder(
                        this, channel).setAutoCancel(false).setOngoing(true)
                        .setTicker(getString(R.string.app_name_full))
                        .setContentTitle(getString(R.string.notification_title))
                        .setContentText(getString(R.string.notification_text))
                        .setSmallIcon(R.drawable.status)
                        .setWhen(new Date().getTime())
                        .setContentIntent(pendingIntent);
                notification = notificationBuilder.build();
                // Both branches use id 213, so a repeated start replaces the foreground
                // notification instead of adding a second one.
                startForeground(213, notification);

            } else {
                // Before Android 8 the channel id is ignored, so null is passed.
                NotificationCompat.Builder notification2 =
                        new NotificationCompat.Builder(this, null)
                .setAutoCancel(false).setOngoing(true)
                .setTicker(getString(R.string.app_name_full))
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.notification_text))
                .setSmallIcon(R.drawable.status)
                .setWhen(new Date().getTime())
                .setContentIntent(pendingIntent);
                startForeground(213, notification2.build());
            }
        }
        instance = this;
        // This event lets a pending awaitingStart request fire its FlagAction.
        EventBus.getDefault().post(new ServiceStartEvent());
        // START_STICKY makes the system recreate the service after killing it; the intent, which
        // may then be null, is never read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Event delivery stops first. stopBluetooth then stops scans and releases receivers but
        // keeps the scan manager object.
        instance = null;
        EventBus.getDefault().unregister(this);
        stopBluetooth();
    }

    public void onEvent(FlagState flagState) {
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loggedOut = false;
        // Plain register does not deliver sticky events, so the sticky CancelAction and
        // UnitModeAction are fetched and handled by hand below.
        EventBus.getDefault().register(this);
        startBluetooth();
        // A logged-in user gets delayed log sending and a sticky CancelAction, which the next
        // lines pick up and hand to EventAsyncTask on the background executor.
        if(UserManager.getInstance().isLoggedIn()) {
            ServerLogger.getInstance().scheduleSendDelayed(false);
            EventBus.getDefault().postSticky(new CancelAction());
        }
        final CancelAction schedulerAction = EventBus.getDefault().getStickyEvent(CancelAction.class);
        if (schedulerAction != null) {
            BackgroundExecutor.getInstance().execute(new EventAsyncTask(this, schedulerAction));
        }
        final UnitModeAction unitModeAction = EventBus.getDefault().getStickyEvent(UnitModeAction.class);
        if (unitModeAction != null) {
            // Replayed directly; that handler also removes the sticky copy.
            onEvent(unitModeAction);
        }
        instance = this;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Memory callbacks only post events; the async handlers below do the logging off the main
        // thread.
        EventBus.getDefault().post(new NoticeEvent());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical and complete trim levels are recorded.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL || level == TRIM_MEMORY_COMPLETE) {
            EventBus.getDefault().post(new CountEvent(level));
        }
    }

    public void onEvent(ServiceStartEvent servicestart) {
        if (awaitingStart) {
            awaitingStart = false;
            EventBus.getDefault().post(new FlagAction(true));
        }
    }

    public void onEventAsync(FlagAction action){
        if (action.isEnabled()) {
            // Only an enabled FlagAction arms the stop, but every FlagAction schedules a log send.
            stopAfterLogs = true;
        }
        ServerLogger.getInstance().scheduleSendDelayed(true);
    }

    public void onEventAsync(ToggleAction toggle) {
        // Logout sequence: mark logged out, hook eventSubscriber, flush logs, log the user out,
        // then stop Bluetooth.
        loggedOut = true;
        if (ServerLogger.getInstance() != null) {
            EventBus.getDefault().register(eventSubscriber);
            ServerLogger.getInstance().sendLogs();
        }
        UserManager.getInstance().logout(this, toggle.isEnabled());
        stopBluetooth();
    }

    public void onEvent(PushMessageEvent pushMessage) {
        // Works on the enum ordinal, so reordering the push signal types changes which action is
        // posted; other ordinals post nothing.
        switch (pushMessage.getMessage().getPushSignalType().ordinal()) {
            case 1:
                EventBus.getDefault().post(new CancelAction());
                break;
            case 2:
                EventBus.getDefault().post(new ToggleAction());
                break;
        }
    }

    public void onEvent(RunnableAction runnableAction) {
        // A runnable is dropped if no scan manager exists yet; this handler does not create one.
        if (bluetoothManager != null) {
            bluetoothManager.execute(runnableAction.getRunnable());
        }
    }

    public void onEvent(KeysStatusEvent keysStatus) {
        bluetoothManager.updateUnitMode(keysStatus);
    }

    public void onEvent(EnabledAction enabled) {
        if (bluetoothManager != null) {
            bluetoothManager.stopScan(enabled.isEnabled());
            // After scanning stops, the state returns to READY with no device.
            bluetoothManager.onCommunicationStateChanged(BluetoothCommunicationState.READY, null);
        }
    }

    public void onEvent(UnitModeAction event) {
        // The sticky copy is removed first, so onCreate and onStartCommand do not replay the same
        // request later.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getUnitMode() != null) {
            getBluetoothManager().setUnitMode(event.getUnitMode());
        }
        // Adapter on: the scan starts now. Adapter off: an AdapterStateReceiver is registered for
        // state changes and BluetoothHelper.enableBluetooth is called. Other states, such as
        // turning on, are ignored.
        switch (getBluetoothManager().getAdapterState()) {
            case BluetoothAdapter.STATE_ON:
                try {
                    getBluetoothManager().startScan(null);
                } catch (WrappedIOException ex) {
                    EventBus.getDefault().post(ex);
                }
                break;
            case BluetoothAdapter.STATE_OFF:
                BroadcastReceiver receiver = new AdapterStateReceiver(this);
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                registerReceiver(receiver, filter);
                BluetoothHelper.enableBluetooth(this, (Runnable) null);
                break;
        }
    }

    public void onEventAsync(RestError restError) {
        // Every REST error is first marked offline; only unmatched codes clear the flag again in
        // the default branch.
        restError.setOffline(true);
        // Switches on the error code's ordinal: 6 forces logout and opens login, 5 posts a plain
        // logout, 15 posts CancelAction.
        switch (restError.getErrorCode().ordinal()) {
            case 6:
                ((Runnable)() -> {
                    // The lambda runs right away on this background thread. The message falls back
                    // to missing_client, the activity needs NEW_TASK because a service starts it,
                    // and a sticky post keeps the message for subscribers that register later.
                    String displayMessage = restError.getDisplayMessage();
                    if (displayMessage == null)
                        displayMessage = getString(R.string.missing_client);
                    EventBus.getDefault().post(new ToggleAction(true));
                    Intent loginIntent = new Intent(TelsazoService.this, ActivityLogin.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(loginIntent);
                    EventBus.getDefault().postSticky(new PendingEvent(displayMessage));
                }).run();
                break;
            case 5:
                EventBus.getDefault().post(new ToggleAction());
                break;
            case 15:
                EventBus.getDefault().post(new CancelAction());
                break;
            default:
                restError.setOffline(false);
                break;
        }
    }

    public void onEventAsync(NoticeEvent ev) {
        // add returns false for a level seen before, which makes the log happen once per level.
        if (ServerLogger.getInstance() != null && firedMemoryEvents.add(-1)) {
            ServerLogger.getInstance().logEvent(null, 32, "onLowMemory fired", null, null);
        }
    }

    public void onEventAsync(CountEvent ev) {
        if (ServerLogger.getInstance() != null && firedMemoryEvents.add(ev.getCount())) {
            ServerLogger.getInstance().logEvent(null, 32,
                    String.format("onTrimMemory-%s fired", ev.getCount()), null, null);
        }
    }

    public void onEventAsync(LogsSentEvent logsSentEvent) {
        if (LogsSentEvent.AppStatus.ACTIVE.equals(logsSentEvent.getStatus())) {
            // An ACTIVE status while keys are in ERROR posts CancelAction, whose handler clears
            // the unit counters again.
            if (KeysStatusEvent.KeysStatus.ERROR.equals(getBluetoothManager().getKeysStatus())) {
                EventBus.getDefault().post(new CancelAction());
            }
        }
        if (stopAfterLogs) {
            // The stop is one-shot: the flag is cleared before all WorkManager work is cancelled
            // and the service stops itself.
            stopAfterLogs = false;
            WorkManager.getInstance().cancelAllWork();
            stopService(new Intent(this, TelsazoService.class));
        }
    }

    public void onEventAsync(CancelAction cancelAction) {
        EventBus.getDefault().removeStickyEvent(cancelAction);
        String.format("KeyStatus: %s", getBluetoothManager().getKeysStatus());
        try {
            // A failure to clear the counters is published as a sticky ERROR key status, which the
            // LogsSentEvent handler checks.
            getBluetoothManager().clearUnitCounters();
        } catch (Exception ex) {
            EventBus.getDefault().postSticky(new KeysStatusEvent(KeysStatusEvent.KeysStatus.ERROR));
        }
    }

    public void onEventAsync(ResetAction resetAction) {
        EventBus.getDefault().removeStickyEvent(resetAction);
        // Reactivated keys are logged only when a unit manager exists; the delayed log send is
        // scheduled either way if a logger exists.
        if (bluetoothManager != null && bluetoothManager.getUnitManager() != null) {
            bluetoothManager.logReactivatedKeys();
        }
        if (ServerLogger.getInstance() != null) {
            ServerLogger.getInstance().scheduleSendDelayed(false);
        }
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public void onEventAsync(BluetoothStateAction action) {
        // Without access for level 1, a ResetEvent is posted and nothing else happens.
        if (!getBluetoothManager().getUnitManager().hasAccess(1)) {
            EventBus.getDefault().post(new ResetEvent());
            return;
        }
        switch (getBluetoothManager().getAdapterState()) {
            case BluetoothAdapter.STATE_ON:
                // A null device starts a primary scan. Otherwise the unit is looked up in the key
                // store and attached to the device, and the device is connected with the action's
                // enabled flag inverted.
                if (action.getDevice() == null) {
                    getBluetoothManager().startPrimaryScan();
                } else {
                    UnitInfo session ;
                    session = getKeyStore().findUnit(action.getDevice().getAddressText(), 1);
                    action.getDevice().setInfo(session);
                    getBluetoothManager().connectWith(action.getDevice(), !action.isEnabled());
                }
                break;
            case BluetoothAdapter.STATE_OFF:
                // Adapter off: unlockReceiver waits for the state change, and BluetoothGatedTask
                // runs on the background executor with the same action.
                BroadcastReceiver receiver = unlockReceiver;
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                registerReceiver(receiver, filter);
                BackgroundExecutor.getInstance().execute(new BluetoothGatedTask(this, action));
                break;
        }
    }

    public void onEvent(AccessEventAction accessEvent) {
        // If confirmed, connect to the unit; if cancelled, post only a log entry with the door's
        // address id, which onEventAsync(LogEntryAction) adds to the server log.
        if (accessEvent.isEnabled()) {
            getBluetoothManager().connectToUnit(accessEvent.getDevice(),
                    accessEvent.getModel(), accessEvent.isExtra());
        } else {
            LogEntry logEntry = new LogEntry(ServerClock.serverTimeMillis(), accessEvent.getDevice().getAddressText(),
                    32, "confirmation dialog canceled", null, null);
            logEntry.addAddendum(new AnyObject("ShowDoorNameConfirmationCanceled",
                    new AnyObject.AddressIdHolder(accessEvent.getModel().getAddress().getAddressId())));
            EventBus.getDefault().post(new LogEntryAction(logEntry));
        }
    }

    public void onEventAsync(BluetoothDeviceAction action) {
        // Same flow as the primary handler, but checks access level 2 and uses the secondary scan
        // and connect calls.
        if (!getBluetoothManager().getUnitManager().hasAccess(2)) {
            EventBus.getDefault().post(new ResetEvent());
            return;
        }
        switch (getBluetoothManager().getAdapterState()) {
            case BluetoothAdapter.STATE_ON:
                if (action.getDevice() == null) {
                    getBluetoothManager().startSecondaryScan();
                } else {
                    UnitInfo session;
                    session = getKeyStore().findUnit(action.getDevice().getAddressText(), 2);
                    action.getDevice().setInfo(session);
                    getBluetoothManager().connectSecondary(action.getDevice(), !action.isEnabled());
                }
                break;
            case BluetoothAdapter.STATE_OFF:
                // Here the retry task is queued before lockReceiver is registered for the adapter
                // state change.
                BackgroundExecutor.getInstance().execute(new BluetoothRetryTask(this, action));
                BroadcastReceiver receiver = lockReceiver;
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                registerReceiver(receiver, filter);
                break;
        }
    }

    public void setAwaitingStart(boolean awaitingStart) {
        this.awaitingStart = awaitingStart;
    }

    public BluetoothScanManager getBluetoothManager() {
        // Creates the scan manager on first use, so callers never have to start Bluetooth
        // themselves.
        startBluetooth();
        return bluetoothManager;
    }

    public KeysManager getKeyStore() {
        // Returns null before the scan manager exists; unlike getBluetoothManager, it never
        // creates one.
        if (bluetoothManager!= null){
            return bluetoothManager.getUnitManager();
        } else {
            return null;
        }
    }

    private synchronized void startBluetooth() {
        // Synchronized with a null check, so concurrent callers create only one scan manager.
        if (bluetoothManager != null){
            // Already Started
            return;
        }
        bluetoothManager = new BluetoothScanManager(this);
        // An existing logger is stopped and its receiver removed before ServerLogger.create
        // replaces it; errors, for example from a receiver that was never registered, are ignored.
        if (ServerLogger.getInstance() != null) {
            try {
                ServerLogger.getInstance().stopSendingLogs();
                unregisterReceiver(ServerLogger.getInstance());
            } catch (Exception ex) {

            }
        }
        ServerLogger.create(this);
        registerReceiver(ServerLogger.getInstance(), ServerLogger.getInstance().getIntentFilter());
        // stateReceiver follows adapter state changes until stopBluetooth unregisters it.
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private synchronized void stopBluetooth() {
        if (bluetoothManager != null)
            bluetoothManager.stopAllScanning();
        // Each unregister is guarded because Android throws IllegalArgumentException for a
        // receiver that is not registered.
        try {
            unregisterReceiver(unlockReceiver);
        } catch (Exception ignore) {}
        try {
            unregisterReceiver(lockReceiver);
        } catch (Exception ignore) {}
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception ignore) {}
        if (ServerLogger.getInstance() != null) {
            try {unregisterReceiver(ServerLogger.getInstance());}
            catch (IllegalArgumentException ex) {}
            ServerLogger.getInstance().stopSendingLogs();
        }
        if (bluetoothManager != null && bluetoothManager.getUnitManager() != null) {
            // Units are replaced with an empty map, so no unit data stays in the stopped manager.
            bluetoothManager.getUnitManager().setUnits(new HashMap<>());
        }
    }

    /**
     * Binder returned by onBind; it has no methods of its own.
     */
    public class LocalBinder extends Binder {
    }
}
