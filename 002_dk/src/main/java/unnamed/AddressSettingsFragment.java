/*
 * Lets the user change an address's buzzer volume with a segmented seek bar. The confirm button
 * stays disabled until the bar's position differs from the volume read at start. When a Settings
 * event arrives, the fragment posts a PlaceholderAction and copies the address's lock type into
 * RegistrationManager. It then routes to LockSettingsFragment2 for the same address.
 */
package unnamed;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import dk.telsazo.R;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.ui.components.SegmentedPillDrawable;

public class AddressSettingsFragment extends BaseFragment implements BaseActivity.PauseBusListener {
    Address address;
    View confirmButton;
    int initialProgress;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final SeekBar seekBar = (SeekBar) findView(R.id.set_address_velocity);
        SegmentedPillDrawable segmentedpilldrawable = new SegmentedPillDrawable(11, Color.parseColor("#006B95"));
        // setBackground exists only from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= 16)
            seekBar.setBackground(segmentedpilldrawable);
        else
            seekBar.setBackgroundDrawable(segmentedpilldrawable);
        // The stored volume is scaled down by ten to a bar position, truncating. For example, 75
        // becomes 7.
        initialProgress = (int) (address.getUnit().getUnitSettings().getBuzzerSettings().getBuzzerVolume() / 10L);
        seekBar.setProgress(initialProgress);
        seekBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));
        confirmButton = findView(R.id.next);
        // Starts disabled because the bar initially sits at initialProgress.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new ConfirmClickListener(this, seekBar));
    }

    /**
     * The event's payload is ignored. Receiving it triggers the action post, the lock type update
     * and the navigation, in that order.
     */
    public void onEvent(Settings unused) {
        de.greenrobot.event.EventBus.getDefault().post(new PlaceholderAction());
        RegistrationManager.getInstance(getActivity()).setLockType(address.getUnit().getUnitSettings().getLockSettings().getLockType());
        LockSettingsFragment2 lock = new LockSettingsFragment2();
        lock.setAddress(address);
        routeTo(lock, false, null);
    }

    /**
     * Must be called before onActivityCreated, which reads this address's buzzer volume.
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Moving the bar back to its starting position disables the button again.
     */
    void updateConfirmButton(int progress) {
        confirmButton.setEnabled(progress != initialProgress);
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_settings;
    }
}
