/*
 * Drives the unit search step of registration. It chooses its layout from the unit type, turns on
 * Bluetooth, wires the search and back buttons, and reacts to EventBus events delivered on the
 * main thread. An AdapterInfoEvent records the found adapter with RegistrationManager and then
 * either routes to UnitSettingsFragment or asks for unit info. A WrappedIOException resets the
 * animation and button, and a DeviceEvent moves on to DelayedStartFragment. Leaving through
 * popBackStack cancels the manager's running task first.
 */
package unnamed;

import dk.telsazo.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IndexAction;
import dk.telsazo.event.registration.AdapterInfoEvent;
import dk.telsazo.event.registration.DeviceEvent;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.Unit;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.ui.components.AnimationView;

public class RegistrationSearchFragment extends BaseFragment implements BaseActivity.ResumeBusListener {
    View actionButton;

    AnimationView animationView;
    boolean loaded = false;
    boolean searchPending = false;

    @Override
    protected int getLayoutId() {
        // The values layout is used only when a unit is set and its type is KEYBOX_MOTORIZED_V2; a
        // null unit falls back to fm_registration_search.
        return (RegistrationManager.getInstance(getActivity()).getUnit() == null || !Unit.UnitType.KEYBOX_MOTORIZED_V2.equals(RegistrationManager.getInstance(getActivity()).getUnit().getType())) ? R.layout.fm_registration_search : R.layout.fm_registration_search_values;
    }

    @Override
    public boolean popBackStack() {
        RegistrationManager.getInstance(getActivity()).cancelTask();
        return super.popBackStack();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.loaded = false;
        this.animationView = (AnimationView) findView(R.id.animationView);
        BluetoothHelper.enableBluetooth((Context) getActivity(), (Runnable) null);
        this.actionButton = findView(R.id.ksaction_unit_registration_next_search);
        this.actionButton.setEnabled(true);
        this.actionButton.setOnClickListener(new SearchClickListener(this));
        // searchPending decides whether the view reopens already animating the search or idle
        // without animation.
        if (this.searchPending) {
            this.animationView.setStateAnimated(AnimationView.State.SEARCHING_UNDETERMINATE);
        } else {
            this.animationView.setState(AnimationView.State.NONE, false);
        }
        findView(R.id.ksaction_back).setOnClickListener(new BackClickListener2(this));
        BaseActivity.postInvalidate(getView());
        EventBus.getDefault().post(new IndexAction(8));
    }

    @Override
    public Animation onCreateAnimation(int i, boolean z, int i2) {
        Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), i2);
        loadAnimation.setAnimationListener(new DfuPromptAnimationListener(this));
        return loadAnimation;
    }

    public void onEventMainThread(AdapterInfoEvent adapterInfoEvent) {
        // Removing the sticky copy keeps the same event from being delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(AdapterInfoEvent.class);
        Unit unit = adapterInfoEvent.getAdapter().getUnit();
        // Falls back to the unit already held by RegistrationManager when the adapter has none.
        if (unit == null) {
            unit = RegistrationManager.getInstance(getActivity()).getUnit();
        }
        // A version of 465 or above, with a unit accepted by isMotorlock52 or of type
        // KEYBOX_PRIVATE_BLE or KEYBOX_MOTORIZED_V2, skips loadUnitInfo. For example, version 464
        // with a KEYBOX_PRIVATE_BLE unit takes the loadUnitInfo path.
        if (adapterInfoEvent.getInfo().getVersionCode() >= 465 && unit != null && (RegistrationManager.getInstance(getActivity()).isMotorlock52(unit) || Unit.UnitType.KEYBOX_PRIVATE_BLE.equals(unit.getType()) || Unit.UnitType.KEYBOX_MOTORIZED_V2.equals(unit.getType()))) {
            RegistrationManager.getInstance(getActivity()).setDevice(adapterInfoEvent.getAdapter());
            routeTo(new UnitSettingsFragment(), false, null);
            return;
        }
        RegistrationManager.getInstance(getActivity()).setDevice(adapterInfoEvent.getAdapter());
        RegistrationManager.getInstance(getActivity()).loadUnitInfo();
    }

    public void onEventMainThread(WrappedIOException wrappedIOException) {
        // Only resets the animation and re-enables the action button; no navigation happens.
        this.animationView.setStateAnimated(AnimationView.State.NONE);
        this.actionButton.setEnabled(true);
    }

    public void onEventMainThread(DeviceEvent deviceEvent) {
        navigateTo(new DelayedStartFragment(), null);
    }

    @Override
    public int getContainerId() {
        return R.id.search_holder;
    }
}
