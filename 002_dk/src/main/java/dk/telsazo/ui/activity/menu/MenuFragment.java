/*
 * Main menu that wires five buttons to listeners. They open the profile editor, device info, the
 * admin flow or the address list, or post a ToggleAction. The addresses and admin buttons are
 * shown by user role. A title bar and a pending-dialog flag may be set before creation; the flag
 * opens ChangePasswordFragment once on the next onActivityCreated.
 */
package dk.telsazo.ui.activity.menu;

import dk.telsazo.R;

import android.os.Bundle;
import android.view.View;

import dk.telsazo.library.model.login.User;
import dk.telsazo.ui.components.TitleBar;

import unnamed.BaseFragment;

public class MenuFragment extends BaseFragment {

    private View passwordButton;

    private View addressesButton;

    private View deviceButton;

    private View deviceActionButton;

    private View reportButton;

    /**
     * Handed on to child screens by OpenAddressesListener and DeviceActionClickListener.
     */
    TitleBar titleBar;

    private boolean pendingDialog = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a view there is nothing to bind, so all setup is skipped, including a pending
        // dialog.
        if (getView()==null)
            return;
        passwordButton = getView().findViewById(R.id.my_profile);
        addressesButton = getView().findViewById(R.id.manage_addresses);
        deviceButton = getView().findViewById(R.id.about);
        deviceActionButton = findView(R.id.admin);
        reportButton = getView().findViewById(R.id.logout);
        reportButton.setOnClickListener(new ReportClickListener(this));
        passwordButton.setOnClickListener(new OpenPasswordListener(this));
        deviceButton.setOnClickListener(new OpenDeviceListener(this));
        deviceActionButton.setOnClickListener(new DeviceActionClickListener(this));
        addressesButton.setOnClickListener(new OpenAddressesListener(this));

        // The addresses button needs a private customer with the admin role; the admin button
        // needs only a private customer.
        if (User.getCurrent().isPrivateCustomer()&&User.getCurrent().hasAdminRole()) {
            addressesButton.setVisibility(View.VISIBLE);
        } else {
            addressesButton.setVisibility(View.GONE);
        }
        if (User.getCurrent().isPrivateCustomer()) {
            deviceActionButton.setVisibility(View.VISIBLE);
        } else {
            deviceActionButton.setVisibility(View.GONE);
        }
        if (titleBar!=null) {
            titleBar.setButtonsVisible(false, false, false, false, false);
        }
        // Cleared before navigating, so a later onActivityCreated does not open the dialog again.
        if (pendingDialog){
            pendingDialog = false;
            ChangePasswordFragment res = new ChangePasswordFragment();
            navigateTo(res, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    public int getContainerId() {
        return R.id.content;
    }

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void setPendingDialog(boolean pendingDialog) {
        this.pendingDialog = pendingDialog;
    }
}
