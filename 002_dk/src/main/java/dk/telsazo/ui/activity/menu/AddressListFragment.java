/*
 * Shows either the address list for the current customer or a customer picker, chosen by the user
 * type resolved from the customer list. onActivityCreated needs a title bar injected through
 * setTitleBar. It wires the list and the add button, then branches on the type's ordinal to set
 * the title buttons, the subtitle and the adapter. An empty address list posts a no-addresses
 * message and arms pendingBack, so the next BasicEvent closes the screen once. Later AccessManager
 * states replace the adapter, and CustomerChangedEvent keeps the subtitle current.
 */
package dk.telsazo.ui.activity.menu;

import dk.telsazo.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import dk.telsazo.event.generic.BasicEvent;
import dk.telsazo.event.generic.TextCode;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccessManager;
import dk.telsazo.manager.CustomerManager;
import dk.telsazo.manager.UserManager;
import dk.telsazo.ui.components.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CustomerChangedEvent;

public class AddressListFragment extends BaseFragment implements BaseActivity.ResumeBusListener {

    TitleBar titleBar;

    ListView listView;

    /**
     * Armed when an empty address list was reported. The BasicEvent handler consumes it, so only
     * one back press follows.
     */
    private boolean pendingBack = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setTitleBar must run before this point, as OpenAddressesListener does before it
        // navigates.
        if (titleBar == null) {
            throw new IllegalStateException("titleBar is null");
        }
        titleBar.setSubtitle(getString(R.string.select_customer));
        listView = (ListView) findView(R.id.listView);
        listView.setOnItemClickListener(new AddressItemClickListener(this));
        // This is the default adapter. Ordinals 1 to 3 replace it below, while ordinal 4 and any
        // other ordinal leave it in place.
        listView.setAdapter(new ContextAdapter(this, getActivity()));
        findView(R.id.list_add).setOnClickListener(new SignupClickListener(this));

        List<Customer> customers = CustomerManager.getInstance(getActivity()).getCustomers();
        Customer selected = SessionSettings.getCurrent().getCustomer();
        switch (User.getCurrent().resolveType(customers).ordinal()) {
            case 1:
            case 2:
                // Ordinals 1 and 2 hide every title bar button and show the AccessManager's cached
                // addresses.
                titleBar.setButtonsVisible(false, false, false, false, false);
                List<Address> addresses = AccessManager.getInstance(getActivity())
                    .getState().addresses;
                // A missing list becomes an empty one, so the adapter always has a list and the
                // count check sees zero.
                if (addresses == null) {
                    addresses = new ArrayList<>();
                }
                listView.setAdapter(new AddressAdapter(getActivity(), addresses));
                // An empty list posts the no-addresses text and arms pendingBack, so the next
                // BasicEvent leaves this screen.
                if (listView.getAdapter().getCount()==0){
                    pendingBack = true;
                    de.greenrobot.event.EventBus.getDefault().post(new TextCode(R.string.no_addresses));
                }
                break;
            case 3:
                // Ordinal 3 first switches the session to the user's own customer when another one
                // is active. selected was read before this switch, so the subtitle below reflects
                // the customer that was active on entry.
                if (!User.getCurrent().getCustomer().equals(SessionSettings.getCurrent()
                    .getCustomer())) {
                    UserManager.getInstance().changeCustomer(User.getCurrent().getCustomer(),
                        getActivity());
                }
                titleBar.setButtonsVisible(false, false, true, false, false);
                // The user's own customer shows the "me" string; any other customer shows its
                // toString.
                titleBar.setSubtitle(selected.equals(User.getCurrent().getCustomer()) ?
                    getString(R.string.customer_list_me) :
                    selected.toString());
                titleBar.setSubtitleClickListener(new CustomerListFirstClickListener(this,
                    customers));
                addresses = AccessManager.getInstance(getActivity()).getState().addresses;
                if (addresses == null) {
                    addresses = new ArrayList<>();
                }
                listView.setAdapter(new AddressAdapter(getActivity(), addresses));
                if (listView.getAdapter().getCount() == 0) {
                    pendingBack = true;
                    de.greenrobot.event.EventBus.getDefault().post(new TextCode(R.string.no_addresses));
                }
                break;
            // Ordinal 4 fills no address list here. It opens the customer picker popup at once and
            // gives the subtitle a listener that holds the same customer list.
            case 4:
                titleBar.setButtonsVisible(false, false, true, false, false);
                titleBar.setSubtitleClickListener(new CustomerListSecondClickListener(this, customers));
                showPopup(customers);
                break;
        }
    }

    @Override
    public int getContainerId() {
        return R.id.content;
    }

    public void onEvent(AccessManager.ManagerState state) {
        listView.setAdapter(new AddressAdapter(getActivity(), state.addresses));
    }

    /**
     * Applies the same subtitle rule as case 3, using the changed customer instead of the one
     * active on entry.
     */
    public void onEventMainThread(CustomerChangedEvent event) {
        if (event.getCustomer().equals(User.getCurrent().getCustomer())) {
            titleBar.setSubtitle(getString(R.string.customer_list_me));
        } else {
            titleBar.setSubtitle(event.getCustomer().toString());
        }
    }

    /**
     * The host activity keeps a single popup: a showing one is dismissed, and the new one is
     * stored on the host before it is displayed. The popup fills the window with a transparent
     * background and is anchored to the title bar at 0,0. CustomerSelectListener handles a choice
     * and receives the same popup.
     */
    public void showPopup(final List<Customer> customers) {
        PopupWindow old = getHostActivity().getPopupWindow();
        if (old != null && old.isShowing()) {
            old.dismiss();
        }
        final PopupWindow popup = new PopupWindow(getActivity());
        getHostActivity().setPopupWindow(popup);
        View view = View.inflate(getActivity(), R.layout.customer_list, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        CustomerArrayAdapter adapter = new CustomerArrayAdapter(this, getActivity(), R.layout.row_customer, android.R.id.text1, customers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CustomerSelectListener(this, customers, popup));
        popup.setOnDismissListener(new PopupDismissListener(this));
        popup.setContentView(view);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popup.showAtLocation(titleBar, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Needs both an attached activity and an armed pendingBack. Clearing the flag first turns
     * later BasicEvents into no-ops.
     */
    public void onEventMainThread(BasicEvent event) {
        if (getActivity() !=
            null &&
            pendingBack) {
            pendingBack = false;
            getActivity().onBackPressed();
        }
    }

    ///////////////
    //Boilerplate//
    ///////////////

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_list;
    }

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * Each row uses row_menu_address, and ArrayAdapter fills android.R.id.text1 from each
     * Address's toString.
     */
    class AddressAdapter extends ArrayAdapter<Address> {
        public AddressAdapter(Context context) {
            super(context, R.layout.row_menu_address, android.R.id.text1);
        }

        public AddressAdapter(Context context, List<Address> addresses) {
            super(context, R.layout.row_menu_address, android.R.id.text1, addresses);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = super.getView(position, convertView, parent);
            // The update control is shown only for addresses with an enabled unit and is hidden as
            // GONE otherwise. The visibility is set on every call, so recycled rows never keep a
            // stale state.
            boolean enabled = getItem(position).hasEnabledUnit();
            result.findViewById(R.id.update).setVisibility(enabled ? View.VISIBLE : View
                .GONE);
            return result;
        }
    }
}
