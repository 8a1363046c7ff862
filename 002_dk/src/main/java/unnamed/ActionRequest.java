/*
 * Shows the lock's current type as two radio buttons and keeps the user's pick in a field, leaving
 * the saving to SettingsClickListener. When the lock sends back its Settings on the bus, the wait
 * dialog is hidden and the done page follows.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.settings.LockType;
import dk.telsazo.library.model.settings.Settings;

/**
 * Lock type page of the lock settings: latch or bolt, written to the lock on save.
 */
public class ActionRequest extends BaseFragment implements BaseActivity.PauseBusListener {
    Address deviceEntry;
    LockType lockType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lock_type;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setAddress must be called before this point, because deviceEntry is read here without a
        // null check.
        lockType = deviceEntry.getUnit().getUnitSettings().getLockSettings().getLockType();
        RadioButton latch = (RadioButton) findView(R.id.latch_option);
        RadioButton bolt = (RadioButton) findView(R.id.bolt_option);
        // Calling equals on the constant copes with a null type, and in that case neither button
        // is checked.
        latch.setChecked(LockType.LATCH.equals(lockType));
        bolt.setChecked(LockType.BOLT.equals(lockType));
        // A tap only changes the field, and nothing reaches the lock until save.
        latch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockType = LockType.LATCH;
            }
        });
        bolt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockType = LockType.BOLT;
            }
        });
        findView(R.id.save_lock_type).setOnClickListener(new SettingsClickListener(this));
    }

    /**
     * The lock took the settings.
     */
    public void onEvent(Settings settings) {
        // BaseActivity hides its wait dialog when it gets a PlaceholderAction.
        EventBus.getDefault().post(new PlaceholderAction());
        routeTo(new SettingsDoneFragment(), false, null);
    }

    public void setAddress(Address address) {
        this.deviceEntry = address;
    }
}
