/*
 * Drives the main lock/unlock screen. An AnimationViewAction starts a Bluetooth scan, optionally
 * behind a popup list of doors, and main-thread bus events then move the animation view through
 * searching, communicating, opening and result states. Devices reported during the scan accumulate
 * in the units list, which the popup's adapter filters by key type and refreshes on each new
 * device. The communicationState field remembers the last handled state so each change is animated
 * once, and new scans start only while it is READY. The resetOnDismiss flag tells
 * PopupDismissListener whether closing the popup should post the reset actions. Key counts from
 * the service's KeysManager decide which buttons the animation view shows.
 */
package dk.telsazo.ui.activity.main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.AnimationViewAction;
import dk.telsazo.action.BluetoothDeviceAction;
import dk.telsazo.action.BluetoothStateAction;
import dk.telsazo.action.LogEntryAction;
import dk.telsazo.action.RetryAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.event.access.AccessRequestEvent;
import dk.telsazo.event.generic.TextCode;
import dk.telsazo.event.keys.KeysStatusEvent;
import dk.telsazo.event.keys.ResetEvent;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.bluetooth.DeviceRecord;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.bluetooth.BluetoothScanManager;
import dk.telsazo.manager.KeysManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.components.AnimationView;
import dk.telsazo.ui.components.AnimationViewMain;
import dk.telsazo.ui.components.ExpandableTextView;
import dk.telsazo.ui.components.RecyclerViewEmptySupport;
import dk.telsazo.ui.components.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.CommunicationStateEvent;
import unnamed.DeviceHolder;
import unnamed.PushMessageEvent;
import unnamed.ScanFinishedEvent;
import unnamed.ServerClock;

public class MainFragment extends ActivityMain.MainPage implements BaseActivity.BusListener {

    private static final String TAG = MainFragment.class.getSimpleName();

    /**
     * Door-selection popup. Only a back press or a door click set this back to null; a plain
     * dismiss() elsewhere leaves the reference set, so later null checks still see a dismissed
     * popup.
     */
    PopupWindow popup;

    AnimationViewMain animationView;
    TitleBar titleBar;

  /**
   * Last communication state handled by the state event handler. Only READY lets a new scan start,
   * and the cancel button of the access dialog sets it back to READY.
   */
  BluetoothCommunicationState communicationState = BluetoothCommunicationState.READY;

    /**
     * True while the no-keys message may still be posted. It is cleared after posting and set
     * again once any active unit exists, so a run of updates with zero active units yields one
     * message.
     */
    private boolean noUnitsNotified = true;

    /**
     * Devices seen during the current scan, merged by equality as DeviceHolder events arrive. It
     * is replaced with an empty list on UnitModeAction and in the ordinal-2 branch of the state
     * handler.
     */
    private List<DeviceRecord> units = new ArrayList<DeviceRecord>();

    /**
     * Read by PopupDismissListener: true means closing the popup posts the reset actions. A door
     * click clears it first, so a chosen door is not reset.
     */
    boolean resetOnDismiss = true;


    @Override
    public int getContainerId() {
        return 0;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void onPageHidden() {
    }


    @Override
    public boolean handleBackPress() {
        // With the popup open, a back press closes it, drops the reference, spins the animation
        // view and is consumed; otherwise the page's default handling applies.
        if (popup != null) {
            popup.dismiss();
            popup = null;
            animationView.setSpinning(true);
            return true;
        }
        return super.handleBackPress();
    }


    public AnimationView getAnimationView() {
        return animationView;
    }


    /**
     * Click on one door in the popup. Key type 2 posts a BluetoothDeviceAction and any other type
     * a BluetoothStateAction.
     */
    class UnitClickListener implements View.OnClickListener {

        private DeviceRecord unit;
        private int type;


        public UnitClickListener(DeviceRecord unit, int type) {
            this.unit = unit;
            this.type = type;
        }


        @Override
        public void onClick(View view) {
            // Must be cleared before dismiss() so the dismiss listener does not post the reset
            // actions for a door that was just chosen.
            resetOnDismiss = false;
            EventBus.getDefault().post(type == 2 ? new BluetoothDeviceAction(unit) : new BluetoothStateAction(unit));
            popup.dismiss();
            popup = null;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up only the first time; a later call with titleBar already set skips
        // straight to the key status refresh.
        if (titleBar == null) {
            titleBar = (TitleBar) findView(R.id.titlebar);
            titleBar.setListener(new MainTitleBarListener(this));

            animationView = (AnimationViewMain) findView(R.id.animation_view);

            if (BluetoothCommunicationState.READY.equals(communicationState)) {
                animationView.setLabelText("");
            }

            // The unlock button needs an admin who is a private customer, and the lock button
            // needs only the admin role. The keys view keeps its layout space but is invisible for
            // non-admins.
            if (User.getCurrent() != null) {
                animationView.setUnlockVisible(User.getCurrent().hasAdminRole() && User.getCurrent().isPrivateCustomer());
                animationView.setLockVisible(User.getCurrent().hasAdminRole());
                findView(R.id.anim_view_keys).setVisibility(!User.getCurrent().hasAdminRole() ? View.INVISIBLE : View.VISIBLE);
            }
        }


        // The service, key store and scan manager may each be absent; the button layout is
        // refreshed only when all are present.
        if (TelsazoService.getInstance() != null) {
            KeysManager keysManager = TelsazoService.getInstance().getKeyStore();
            BluetoothScanManager scanManager = TelsazoService.getInstance().getBluetoothManager();

            if (keysManager != null && scanManager != null) {
                updateKeysStatus(scanManager.getKeysStatus(), keysManager);
            }
        }
    }

    private void refreshPopupList() {
        // Call only while popup is set. CompactUnitAdapter extends UnitListAdapter, so the cast
        // holds for both adapters, and setUnits refilters the shared units list.
        RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.list);
        UnitListAdapter adapter = (UnitListAdapter) list.getAdapter();
        adapter.setUnits(units);
    }


    public void onEventMainThread(AnimationViewAction action) {
        // Checks run in order, and each failure posts its own error and stops: first an expired
        // session, then a private user on a device without Bluetooth LE.
        if (!ServerClock.isSessionValid()) {
            EventBus.getDefault().post(new RestError(RestError.ErrorCode.SESSION_EXPIRED));
            return;
        }

        if (!BluetoothHelper.supportsBluetoothLE(getActivity()) && User.isCurrentUserPrivate()) {
            EventBus.getDefault().post(new WrappedIOException(getString(R.string.activity_main_error_no_ble_device)));
            return;
        }

        // A tap while a scan or connection is under way is ignored; only READY starts a new one.
        if (BluetoothCommunicationState.READY.equals(communicationState)) {

            // On API 27 and later, location must be enabled. Otherwise the view spins and a
            // RetryAction is posted instead of a scan.
            if (Build.VERSION.SDK_INT >= 27 && !getHostActivity().isGpsOrNetworkEnabled()) {
                animationView.setSpinning(true);
                EventBus.getDefault().post(new RetryAction());
                return;
            }

            // Without the service or its scan manager, the action is dropped with no error posted.
            if (TelsazoService.getInstance() == null || TelsazoService.getInstance().getBluetoothManager() == null) {
                return;
            }
            animationView.setDuration(TelsazoService.getInstance().getBluetoothManager().getScanTimeout());
            animationView.setAction(action.getAction());

            // Key type code used throughout: 1 for UNLOCK and 2 for every other action. The popup
            // title, adapters and click listener all read it the same way; for example, 2 gives
            // the lock title.
            int type = AnimationViewAction.Action.UNLOCK.equals(action.getAction()) ? 1 : 2;

            TelsazoService.getInstance().getBluetoothManager().setScanMode(type);

            // With door names shown, the user picks a door from a popup; without them, the scan
            // starts straight away.
            if (MobileConfig.getInstance() != null && MobileConfig.getInstance().isShowDoorNames()) {

                if (TelsazoService.getInstance().getKeyStore() != null && TelsazoService.getInstance().getKeyStore().
                        hasAccess(type)) {

                    // The popup layout is inflated without a parent and fills the screen once
                    // shown over the title bar.
                    View popupView = View.inflate(getActivity(), R.layout.layout_unit_list_popup, null);

                    popupView.findViewById(R.id.bottom).setOnClickListener(new PopupDismissClickListener(this));

                    RecyclerViewEmptySupport list = (RecyclerViewEmptySupport) popupView.findViewById(R.id.list);

                    TextView titleView = (TextView) ((TextView) popupView.findViewById(R.id.title));
                    titleView.setText(type == 2 ? R.string.lock : R.string.unlock);

                    list.setLayoutManager(new LinearLayoutManager(getContext()));
                    list.setEmptyView(popupView.findViewById(android.R.id.empty));

                    // Iterating a copy lets units be edited inside the loop. Devices with no
                    // command for this key type at the current server time are removed from the
                    // shared list itself.
                    List<DeviceRecord> copy = new ArrayList<DeviceRecord>();
                    copy.addAll(units);

                    for (DeviceRecord unit : copy) {
                        if (unit.getInfo().findCommand(type,ServerClock.serverTimeMillis()) == null) {
                            units.remove(unit);
                        }
                    }

                    // isLargeDoorSelector picks CompactUnitAdapter, whose rows use the large item
                    // layout.
                    list.setAdapter(MobileConfig.getInstance().isLargeDoorSelector() ? new CompactUnitAdapter(units, getContext(), type) : new UnitListAdapter(units, getContext(), type));

                    // Set to true for each new popup so closing it without a door click posts the
                    // reset actions.
                    resetOnDismiss = true;
                    popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    popup.setOnDismissListener(new PopupDismissListener(this));
                    popup.setContentView(popupView);
                    popup.showAtLocation(titleBar, Gravity.NO_GRAVITY, 0, 0);

                    // Scanning starts only after the popup is showing; DeviceHolder events then
                    // fill its list.
                    TelsazoService.getInstance().getBluetoothManager().startDefaultScan();

                } else {
                    // With no access for this key type, the no-keys message is posted and no scan
                    // starts.
                    EventBus.getDefault().post(new TextCode(R.string.fail_no_keys));
                    animationView.setSpinning(true);
                }
            } else {
                TelsazoService.getInstance().getBluetoothManager().startDefaultScan();
            }
        }
    }


    private void updateKeysStatus(KeysStatusEvent.KeysStatus status, KeysManager keysManager) {
        if (keysManager != null && animationView != null) {

            // The button layout comes from the two counts. For example, 3 unlock units and 0 lock
            // units give UNLOCK, and 0 and 0 give NONE.
            int numLockKeys = keysManager.countUnitsWithAccess(2);

            if (keysManager.countUnitsWithAccess(1) > 0) {

                // Update the button layout if we have keys

                if (numLockKeys > 0) {
                    animationView.setKeysType(AnimationViewMain.KeysType.BOTH);
                } else {
                    animationView.setKeysType(AnimationViewMain.KeysType.UNLOCK);
                }
            } else {
                if (numLockKeys > 0) {
                    animationView.setKeysType(AnimationViewMain.KeysType.LOCK);
                } else {
                    animationView.setKeysType(AnimationViewMain.KeysType.NONE);
                }
            }

            // The counter shows the size of the key store's unit list.
            titleBar.setCounter(keysManager.getUnits().size());

            // Only a RECEIVED status can post the no-keys message, and only once per stretch of
            // updates with zero active units.
            if (KeysStatusEvent.KeysStatus.RECEIVED.equals(status)) {
                if (keysManager.countActiveUnits() == 0 && noUnitsNotified) {
                    noUnitsNotified = false;
                    EventBus.getDefault().post(new TextCode(R.string.fail_no_keys));
                } else if (keysManager.countActiveUnits() > 0) {
                    noUnitsNotified = true;
                }
            }
        }
    }


    public void onEventMainThread(ResetEvent event) {
        // Shows the resetting label. After 2000 ms, ClearStatusRunnable blanks it if the view has
        // returned to NONE.
        animationView.setLabelText(getString(R.string.resetting_busy));
        animationView.setSpinning(true);
        animationView.postDelayed(new ClearStatusRunnable(this), 2000);
    }


    public void onEventMainThread(CommunicationStateEvent event) {

        BluetoothCommunicationState state = event.getState();

        // In door-name mode a found unit changes nothing here, not even communicationState,
        // because this returns before the state is stored.
        if (state == BluetoothCommunicationState.UNIT_FOUND && MobileConfig.getInstance().isShowDoorNamesEnabled()) {
            return;
        }

        // Use the service's state unless the scan finished without units
        if (state != BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS && TelsazoService.getInstance() != null && TelsazoService.getInstance().getBluetoothManager() != null) {
            state = TelsazoService.getInstance().getBluetoothManager().getCommunicationState();
        }

        // Animations run only on a change. The new state is stored below even when no case
        // matches.
        if (communicationState != state) {

            // Cases go by ordinal. Ordinals without a case, such as 6 and 8, make no view change.
            switch (state.ordinal()) {
                case 3:
                    if (!MobileConfig.getInstance().isShowDoorNamesEnabled()) {
                        animationView.setLabelText(getString(R.string.door_found));
                    }
                    break;

                case 1:
                    animationView.setLabelText(getString(R.string.scanning));
                    animationView.setStateAnimated(AnimationView.State.SEARCHING);
                    break;

                case 4:
                    // From NONE, the view is first put into SEARCHING with zero duration, so the
                    // COMMUNICATING transition starts from the searching state.
                    if (animationView.getState().equals(AnimationView.State.NONE)) {
                        animationView.setDuration(0);
                        animationView.setStateAnimated(AnimationView.State.SEARCHING);
                    }

                    animationView.setStateAnimated(AnimationView.State.COMMUNICATING);

                    // The label picks the unlock or lock wording from the action set when the scan
                    // began.
                    animationView.setLabelText(animationView.getAction().equals(AnimationViewAction.Action.UNLOCK) ? getString(R.string.connecting) : getString(R.string.connecting_lock));
                    break;

                case 5:
                    animationView.setLabelText(animationView.getAction().equals(AnimationViewAction.Action.UNLOCK) ? getString(R.string.opening) : getString(R.string.closing));
                    animationView.setStateAnimated(AnimationView.State.OPENING);
                    break;

                case 2:
                    // Acts only while the fragment is resumed; otherwise the state is still stored
                    // below, but the view does not change.
                    if (isResumed()) {
                        if (popup == null) {
                            // When no popup is open, we want to show the no door animation
                            animationView.setStateAnimated(AnimationView.State.NO_DOOR_FOUND);

                        } else if (units.size() == 0) {
                            // With the popup open and no devices, the popup is closed as well;
                            // with devices listed, it stays open for a choice.
                            animationView.setStateAnimated(AnimationView.State.NO_DOOR_FOUND);
                            popup.dismiss();
                        }

                        // Outside CLASSIC unit mode, the mode is reset and the device list is
                        // emptied for the next scan.
                        if (TelsazoService.getInstance() != null && TelsazoService.getInstance().getBluetoothManager() != null &&
                            !BluetoothUnitMode.CLASSIC.equals(TelsazoService.getInstance().getBluetoothManager().getUnitMode())) {
                            EventBus.getDefault().post(new UnitModeAction());
                            units = new ArrayList<DeviceRecord>();
                        }
                    }

                    break;

                case 0:
                    // Leaves a NO_DOOR_FOUND result on screen; any other state returns to NONE
                    // with a blank label.
                    if (!animationView.getState().equals(AnimationView.State.NO_DOOR_FOUND)) {
                        animationView.setLabelText("");
                        animationView.setStateAnimated(AnimationView.State.NONE);
                    }
                    break;

                case 7:
                    animationView.setStateAnimated(AnimationView.State.FAIL);
                    break;

                case 9:
                    animationView.setStateAnimated(AnimationView.State.NONE);
                    break;
            }
        }

        communicationState = state;
    }


    public void onEventMainThread(KeysStatusEvent event) {
        updateKeysStatus(event.getStatus(), event.getUnit());
    }


    public void onEventMainThread(AccessRequestEvent eventToken) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // A count of 2 selects the lock-expired text and any other count the unlock one; the unit
        // mode's string fills the format.
        builder.setMessage(String.format(getContext().getResources().getString(eventToken.getCount() == 2 ?
                R.string.bluetooth_unit_lock_access_expired :
                R.string.bluetooth_unit_unlock_access_expired), eventToken.getUnitMode().toString()));
        builder.setPositiveButton(R.string.general_retry, new RetryClickListener(this, eventToken));
        builder.setNegativeButton(R.string.general_cancel, new DisconnectClickListener(this, eventToken));
        builder.setOnDismissListener(new DialogDismissListener(this));
        // Back presses and outside taps do not close it, so the user must choose retry
        // (RetryClickListener) or cancel (DisconnectClickListener).
        builder.setCancelable(false);

        builder.create().show();
    }


    public void onEventMainThread(PushMessageEvent event) {
        // Only ordinal 0 shows the title bar indicator; MainTitleBarListener hides it again on the
        // check button.
        switch (event.getMessage().getPushSignalType().ordinal()) {
            case 0:
                titleBar.setIndicatorVisible(true);
                break;
        }
    }


    public void onEventMainThread(DeviceHolder wrapper) {

        // Devices match by equals(). A known device only gets its new code, which changes the
        // signal icon on the next bind. A new device is appended. The open popup is refilled after
        // each event.
        int idx = units.indexOf(wrapper.getDevice());

        if (idx >= 0) {
            units.get(idx).setCode(wrapper.getDevice().getCode());
        } else {
            units.add(wrapper.getDevice());
        }

        if (popup != null) {
            refreshPopupList();
        }
    }


    public void onEventMainThread(UnitModeAction action) {
        // Empties the device list and, if the popup is open, its rows.
        units = new ArrayList<DeviceRecord>();
        if (popup != null) {
            refreshPopupList();
        }
    }


    public void onEventMainThread(ScanFinishedEvent action) {
        // With no devices, the no-door animation shows, a log entry is posted and the popup is
        // closed.
        if (units.size() == 0) {
            animationView.setStateAnimated(AnimationView.State.NO_DOOR_FOUND);
            EventBus.getDefault().post(new LogEntryAction(new LogEntry(ServerClock.serverTimeMillis(), null, 124, "no doors found", null, null)));

            if (popup != null) {
                popup.dismiss();
            }
        }

        // dismiss() leaves popup set, so this also runs after the dismissal above and hides the
        // popup's progress bar whenever that view exists.
        if (popup != null) {
            ProgressBar progress = ((ProgressBar) popup.getContentView().findViewById(R.id.progross));
            if (progress != null) {
                progress.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Rows for one key type. setUnits copies only devices that have info for keyType, so later
     * edits to the shared units list do not reach the rows until the next setUnits.
     */
    public class UnitListAdapter extends RecyclerView.Adapter {

        protected List<DeviceRecord> units;
        protected final int keyType;
        protected final LayoutInflater inflater;
        /**
         * Guards the released check in setUnits; once released is true, further setUnits calls
         * leave the rows as they are.
         */
        final Object lock = new Object();
        protected boolean released = false;


        public UnitListAdapter(List<DeviceRecord> units, Context context, int keyType) {
            this.keyType = keyType;
            this.inflater = LayoutInflater.from(context);
            setUnits(units);
        }


        public void setUnits(List<DeviceRecord> units) {
            synchronized (lock) {
                if (released) {
                    return;
                }
            }

            this.units = new ArrayList<DeviceRecord>();
            for (DeviceRecord record : units) {

                if (record.hasInfoFor(keyType)) {
                    this.units.add(record);
                }
            }
            notifyDataSetChanged();
        }


        @Override
        public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createUnitHolder(parent, viewType);
        }


        public UnitViewHolder createUnitHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent. Each row's container gets a touch listener bound to this
            // adapter.
            UnitViewHolder holder = new UnitViewHolder(inflater.inflate(R.layout.listitem_unit, null));

            holder.container.setOnTouchListener(new AdapterTouchListener(this));
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UnitViewHolder viewHolder = (UnitViewHolder) holder;
            bindUnitHolder(viewHolder, position);
        }


        public void bindUnitHolder(UnitViewHolder holder, int position) {
            // Uses nameView, which UnitViewHolder sets only when the row root is an
            // ExpandableTextView, so the listitem_unit layout must have one at its root.
            DeviceRecord unit = units.get(position);

            holder.signalImage.setVisibility(MobileConfig.getInstance().isShowSignalStrengthIndicator() ? View.VISIBLE : View.GONE);

            // The text is replaced only when it differs from what the view already holds.
            if (!TextUtils.equals(holder.nameView.getFullText(), unit.toString())) {
                holder.nameView.setFullText(unit.toString());
            }

            holder.nameView.setOnClickListener(new UnitClickListener(unit, keyType));

            int drawableId;

            // Thresholds step down in fives. For example, code -77 fails > -70 and >= -75 but
            // passes >= -80, giving the two-bar icon; -70 exactly gives three bars, and anything
            // below -90 gives the off icon.
            if (unit.getCode() > -70) {
                drawableId = R.drawable.ic_signal_wifi_4_bar_white_24dp;
            } else if (unit.getCode() >= -75) {
                drawableId = R.drawable.ic_signal_wifi_3_bar_white_24dp;
            } else if (unit.getCode() >= -80) {
                drawableId = R.drawable.ic_signal_wifi_2_bar_white_24dp;
            } else if (unit.getCode() >= -85) {
                drawableId = R.drawable.ic_signal_wifi_1_bar_white_24dp;
            } else if (unit.getCode() >= -90) {
                drawableId = R.drawable.ic_signal_wifi_0_bar_white_24dp;
            } else {
                drawableId = R.drawable.ic_signal_wifi_off_white_24dp;
            }

            holder.signalImage.setImageResource(drawableId);
        }


        public void attachTouchListener(View view) {
            view.setOnTouchListener(new AdapterTouchListener(this));

        }

        public class UnitViewHolder extends RecyclerView.ViewHolder {

            ExpandableTextView nameView;
            ImageView signalImage;
            View container;
            TextView subtitleText;
            TextView titleText;
            ImageView typeIcon;


            /**
             * Fields are looked up in the row view. An id missing from a layout leaves its field
             * null, and nameView is set only when the root itself is an ExpandableTextView.
             */
            public UnitViewHolder(View itemView) {
                super(itemView);
                signalImage = (ImageView) itemView.findViewById(R.id.signal_image);

                if (itemView instanceof ExpandableTextView) {
                    nameView = (ExpandableTextView) itemView;
                }

                container = itemView;
                subtitleText = (TextView) itemView.findViewById(R.id.subTitleText);
                titleText = (TextView) itemView.findViewById(R.id.titleText);
                typeIcon = (ImageView) itemView.findViewById(R.id.icon_type);
            }
        }


        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return units == null ? 0 : units.size();
        }
    }

    /**
     * Same filtering as its parent, but with the large row layout: a title, a tenant subtitle, a
     * type icon, and the click handled on the whole row.
     */
    public class CompactUnitAdapter extends UnitListAdapter {

        public CompactUnitAdapter(List<DeviceRecord> units, Context context, int keyType) {
            super(units, context, keyType);
        }


        @Override
        public UnitViewHolder createUnitHolder(ViewGroup parent, int viewType) {
            // Unlike the parent, no touch listener is attached here; bindUnitHolder attaches one
            // on every bind.
            UnitViewHolder holder = new UnitViewHolder(inflater.inflate(R.layout.listitem_unit_large, null));
            return holder;
        }


        @Override
        public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createUnitHolder(parent, viewType);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UnitViewHolder viewHolder = (UnitViewHolder) holder;
            bindUnitHolder(viewHolder, position);
        }


        @Override
        public void bindUnitHolder(UnitViewHolder holder, int position) {
            DeviceRecord unit = units.get(position);
            // The subtitle is hidden when the device has no tenant names.
            holder.subtitleText.setVisibility(TextUtils.isEmpty(unit.getTenantNames()) ? View.GONE : View.VISIBLE);
            holder.subtitleText.setText(unit.getTenantNames());
            holder.titleText.setText(unit.toString());
            UnitClickListener unitClickListener = new UnitClickListener(unit, keyType);
            holder.container.setOnClickListener(unitClickListener);

            Integer resId = null;

            // The two keybox unit types take the lock icon; other units fall back to their address
            // type.
            if (unit.getInfo() != null && (Unit.UnitType.KEYBOX_MOTORIZED_V2.equals(unit.getInfo().getUnitType()) || Unit.UnitType.KEYBOX_PRIVATE_BLE.equals(unit.getInfo().getUnitType()))) {
                resId = R.drawable.ic_lock_3dp;
            } else {
                Address.AddressType type = unit.getAddressType();

                if (type != null) {
                    // Ordinals 0 and 2 share an icon. Other ordinals and a null type clear the
                    // icon.
                    switch (type.ordinal()) {
                        case 0:
                            resId = R.drawable.ic_address_building;
                            break;
                        case 1:
                            resId = R.drawable.ic_address_gate;
                            break;
                        case 2:
                            resId = R.drawable.ic_address_building;
                            break;
                        case 3:
                            resId = R.drawable.ic_address_private;
                            break;
                    }
                }
            }

            // A null drawable is set explicitly so a recycled row does not keep the previous
            // unit's icon.
            if (resId != null) {
                holder.typeIcon.setImageResource(resId);
            } else {
                holder.typeIcon.setImageDrawable(null);
            }

            holder.container.setOnTouchListener(new AdapterTouchListener(this));
        }
    }
}
