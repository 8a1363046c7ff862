/*
 * Acts as the parent page that hosts the give-access screens in R.id.content. It starts with
 * ContactsAccessFragment, swaps in AccessSearchFragment or TimedAccessFragment, and finally
 * AccessDetailsFragment. The page keeps the state gathered along the way (settings, address, key
 * model and chosen keys) and passes it to the details screen through setters. When the details
 * screen posts IdleAction, this page calls AccessManager.shareWithContacts with that state. It
 * also pushes the customer list into the contacts child and offers an address picker.
 */
package dk.telsazo.ui.activity.main.access;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.IdleAction;
import dk.telsazo.event.generic.TextCode;
import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.KeyAccessSettings;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccessManager;
import dk.telsazo.manager.CustomerManager;
import dk.telsazo.model.NamedValue;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.components.ExpandableTextView;

import java.util.List;

import unnamed.BaseActivity;

public class FragmentGiveAccess extends ActivityMain.MainPage implements BaseActivity.ResumeBusListener
{
    /**
     * Starts as default settings and is handed unchanged to AccessDetailsFragment in
     * showAccessDetails.
     */
    KeyAccessSettings accessSettings = new KeyAccessSettings();

    public enum AccessType
    {
        TIMED,
        FULL;

        /**
         * Falls back to the full-key text. Only TIMED maps to the time-key text.
         */
        public int getStringId() {
            int id = R.string.full_key;
            if (this.equals(FULL)) {
                id = R.string.full_key;
            } else if (this.equals(TIMED)) {
                id = R.string.time_key;
            }

            return id;
        }
    }

    interface AddressSelectionListener {
        void onAddressSelected(Address address);
    }

    AccessDate keyModel;
    Address address;

    /**
     * The timed screen is wired to this page through AccessSettingsCallback and replaces the
     * current child.
     */
    final void showTimedAccessScreen() {
        TimedAccessFragment fragment = new TimedAccessFragment();
        fragment.setSettingsCallback(new AccessSettingsCallback(this));
        replaceWith(fragment, null);
    }


    @Override
    public void onPageHidden() {
        // Re-runs initViews on the contacts child when it is the current child. The first-run
        // guard there keeps this from pushing customers again.
        if (currentChild instanceof ContactsAccessFragment) {
            ((ContactsAccessFragment) currentChild).initViews();
        }
    }

    public void refreshAccess() {
        // Customers are pushed only once AccessManager's state is complete. Otherwise a
        // please-wait message is posted and nothing else happens.
        if (AccessManager.getInstance(getActivity()).getState().isComplete()) {
            pushCustomersToChild();
        } else {
            EventBus.getDefault().post(new TextCode(R.string.please_wait));
        }
    }

    public void pushCustomersToChild() {
        ContactsAccessFragment fragment = null;


        // The child in the container may not be a ContactsAccessFragment. The failing cast is
        // caught and leaves fragment null, so nothing is pushed.
        try {
            fragment = (ContactsAccessFragment) getChildFragmentManager().findFragmentById(getContainerId());
        } catch (Exception ignored) {
        }

        if (fragment != null) {
            fragment.setCustomers(CustomerManager.getInstance(getActivity()).getCustomers());
            // For the user type with ordinal 4 the customer list is shown right away.
            if (User.getCurrent().resolveType(CustomerManager.getInstance(getActivity()).getCustomers()).ordinal() == 4) {
                fragment.showCustomerPopup(CustomerManager.getInstance(getActivity()).getCustomers());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ContactsAccessFragment fragment = new ContactsAccessFragment();
        fragment.setListener(new GiveAccessActionListener(this));
        // The flow always starts on the contacts screen, whose button taps reach this page through
        // GiveAccessActionListener.
        replaceFragment(fragment, false, null);
        BaseActivity.postInvalidate(getView());
    }

    List<NamedValue> keys;

    public void onEventMainThread(IdleAction event)
    {
        // Triggered by AccessDetailsFragment.requestAccess. It shares the stored keys at the
        // stored address using the stored key model.
        AccessManager.getInstance(getActivity()).shareWithContacts(address, keys, keyModel);
    }

    /**
    * Lets the user pick one of the installed addresses.
    * With no address a message is posted, with a single one it is chosen without a picker.
    */
    void showAddressPicker(AddressSelectionListener listener) {
        // A null listener fails at once, not later when an address is picked.
        if (listener == null) {
            throw new NullPointerException("listener can't be null");
        }
        if (AccessManager.getInstance(getActivity()).getState().addresses.size() == 0)
        {
            EventBus.getDefault().post(new TextCode(R.string.no_installed));
            return;
        } else if (AccessManager.getInstance(getActivity()).getState().addresses.size() == 1) {
            listener.onAddressSelected(AccessManager.getInstance(getActivity()).getState().addresses.get(0));
            return;
        }

        // With two or more addresses, builds a popup the size of this page's view with one row per
        // address. Each row's listener gets the selection listener, its address and the popup.
        PopupWindow activePopup = new PopupWindow(getActivity());
        final View view = View.inflate(getActivity(), R.layout.address_picker, null);
        final LinearLayout rootView = (LinearLayout) view.findViewById(R.id.container);

        for (Address address : AccessManager.getInstance(getActivity()).getState().addresses) {
            ExpandableTextView input = (ExpandableTextView) LayoutInflater.from(getActivity()).inflate(R.layout.row_address, rootView, false);
            rootView.addView(input);
            input.setDisplayText(address.toString());
            input.setOnClickListener(new AddressItemClickListener(this, listener, address, activePopup));
        }

        activePopup.setContentView(view);
        activePopup.setWidth(getView().getWidth());
        activePopup.setHeight(getView().getHeight());
        activePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being outside-touchable and focusable, with a background set, lets a tap outside the
        // popup dismiss it.
        activePopup.setOutsideTouchable(true);
        activePopup.setFocusable(true);
        activePopup.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, 0); // Gravity is absolute.
    }


    void openAccessScreen(AccessType accessType) {
        // The search screen gets the access type and reports back to this page through
        // CustomerListCallback.
        AccessSearchFragment fragment = new AccessSearchFragment();
        fragment.setCallback(new CustomerListCallback(this));
        fragment.setAccessType(accessType);
        replaceWith(fragment, null);
    }

    void showAccessDetails(List<NamedValue> keys) {
        // Keeps the keys for the later share call and hands the stored settings and address to the
        // new details screen. A null address makes the details screen take the first installed
        // one.
        this.keys = keys;
        AccessDetailsFragment fragment = new AccessDetailsFragment();
        fragment.setKeys(keys);
        fragment.setSettings(accessSettings);
        fragment.setAddress(address);
        replaceWith(fragment, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parent_access_layout;
    }


    @Override
    public int getContainerId() {
        return R.id.content;
    }
}
