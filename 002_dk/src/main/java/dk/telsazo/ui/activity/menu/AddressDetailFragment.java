/*
 * Detail page for one address in the menu, with rows that open EditAddressFragment,
 * LockSettingsFragment, KeySettingsFragment and the DFU activity. setAddress and setTitleBar must
 * be called before the activity is created, because onActivityCreated uses both directly. The DFU
 * and access-notification rows show only when the address has an enabled unit. The Bluetooth row
 * shows only when the unit's product is in LE mode.
 */
package dk.telsazo.ui.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.IndexAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.ui.components.TitleBar;

import unnamed.BaseFragment;

public class AddressDetailFragment extends BaseFragment {

    Address address;
    
    private TextView nameView;
    private View firstOptionView, secondOptionView, thirdOptionView, fourthView, dfuView;
    private TitleBar titleBar;

    @Override protected int getLayoutId() {
        return R.layout.fragment_menu_address_detail;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posting IndexAction(0) makes ActivityMenu set its overlay to View.VISIBLE.
        EventBus.getDefault().post(new IndexAction(0));

        titleBar.setButtonsVisible(false, false, false, false, false);

        nameView = (TextView) findView(R.id.nameView);
        firstOptionView = findView(R.id.openKey);
        secondOptionView = findView(R.id.openBluetooth);
        dfuView = findView(R.id.openDfu);
        thirdOptionView = findView(R.id.openRegularNotifications);
        fourthView = findView(R.id.openAccessNotifications);

        dfuView.setVisibility(address.hasEnabledUnit() ? View.VISIBLE : View.GONE);
        nameView.setText(address.getShortName());
        firstOptionView.setOnClickListener(new OpenFirstOptionClickListener(this));
        secondOptionView.setOnClickListener(new OpenSecondOptionClickListener(this));
        dfuView.setOnClickListener(new OpenDfuClickListener(this));
        fourthView.setVisibility(address.hasEnabledUnit() ? View.VISIBLE : View.GONE);
        thirdOptionView.setOnClickListener(new OpenThirdOptionClickListener(this));

        // getUnit() is used without a check, so the address must have a unit. A unit with no
        // product hides the row.
        if (address.getUnit().getProduct() != null && BluetoothUnitMode.LE.equals(address.getUnit().getProduct().getBluetoothMode())) {
            secondOptionView.setVisibility(View.VISIBLE);
        } else {
            secondOptionView.setVisibility(View.GONE);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The short name is re-read from the shared Address object, so changes made to it by pages
        // opened from here show on return.
        nameView.setText(address.getShortName());
    }

    @Override public int getContainerId() {
        return 0;
    }

    /**
     * The click listeners pass this same object on to the pages they open.
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }
}
