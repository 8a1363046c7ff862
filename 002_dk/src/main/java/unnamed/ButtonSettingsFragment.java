/*
 * Screen that lets the user mark a unit's button as enabled or disabled. On activity creation it
 * reads the current value from the address's unit settings, highlights the matching option and
 * leaves Next disabled. selectButton updates the highlight, records activeType, and enables Next
 * only when the choice differs from the loaded value. Next's listener schedules the settings
 * update. When a Settings event arrives, onEvent posts a placeholder action, stores the unit's
 * lock type with the registration manager and routes to the done screen. setAddress must be called
 * before onActivityCreated, because that method dereferences address.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import dk.telsazo.R;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.settings.ButtonActiveType;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.manager.RegistrationManager;

/**
 * Buttons settings fragment class.
 */
public class ButtonSettingsFragment extends BaseFragment implements BaseActivity.PauseBusListener {
    /**
     * Set through setAddress and read directly by the Next click listener, so it must be non-null
     * before the view is created.
     */
    Address address;

    private View enabledButton;
    private View disabledButton;
    private ImageView enabledIcon;
    private ImageView disabledIcon;
    private View nextButton;

    // Currently selected button active type
    ButtonActiveType activeType;
    // Button active type loaded from the unit settings
    private ButtonActiveType initialType;

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frament_button_settings;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        enabledButton = findView(R.id.enabledButton);
        disabledButton = findView(R.id.disabledButton);
        disabledIcon = (ImageView) findView(R.id.disabledIcon);
        enabledIcon = (ImageView) findView(R.id.enabledIcon);
        ButtonSelectListener selectListener=new ButtonSelectListener(this);
        enabledButton.setOnClickListener(selectListener);

        disabledButton.setOnClickListener(selectListener);
        activeType = address.getUnit().getUnitSettings().getButtonSettings().getButtonActive();
        // Captured once here; it stays the reference value that decides whether Next is enabled.
        initialType = activeType;

        // If the loaded value is neither ENABLED nor DISABLED, for example null, no option is
        // highlighted and activeType keeps that value.
        if (ButtonActiveType.ENABLED.equals(initialType)) {
            selectButton(enabledButton);
        } else if (ButtonActiveType.DISABLED.equals(activeType)) {
            selectButton(disabledButton);
        }

        // Looked up after the initial selectButton call, so on first creation that call finds
        // nextButton null and leaves Next's state to the lines below.
        nextButton = findView(R.id.nextBt);
        // Next stays disabled until the selection differs from the initial one
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new ButtonSettingsClickListener(this));

    }

    /**
     * Updates button state based on the view.
     */
    final void selectButton(View view) {
        // A view that is neither option changes no highlight or activeType, but Next's state is
        // still re-evaluated below.
        if (view == enabledButton) {
            enabledButton.setBackgroundResource(R.drawable.selector_button_selected);
            enabledIcon.setVisibility(View.VISIBLE);
            disabledButton.setBackgroundResource(R.drawable.selector_button_not_selected);
            disabledIcon.setVisibility(View.GONE);
            activeType = ButtonActiveType.ENABLED;
        } else if (view == disabledButton) {
            disabledButton.setBackgroundResource(R.drawable.selector_button_selected);
            disabledIcon.setVisibility(View.VISIBLE);
            enabledButton.setBackgroundResource(R.drawable.selector_button_not_selected);
            enabledIcon.setVisibility(View.GONE);
            activeType = ButtonActiveType.DISABLED;
        }
        //如果按钮状态两者mismatches允许进行下一步
        ButtonActiveType selectedType = activeType;
        //初始化时，可能尚未创建下一个按钮
        if (nextButton != null) {
            // Example: the loaded value is ENABLED and the user taps disabled. DISABLED differs
            // from ENABLED, so Next is enabled; tapping enabled again disables it.
            nextButton.setEnabled(selectedType != initialType);
        }
    }

    public void onEvent(Settings event) {
        de.greenrobot.event.EventBus.getDefault().post(new PlaceholderAction());

        // The lock type comes from the unit's stored settings, not from the Settings event passed
        // in.
        RegistrationManager.getInstance(getActivity()).setLockType(address.getUnit().getUnitSettings().getLockSettings().getLockType());
        routeTo(new SettingsDoneFragment(), false, null);
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
