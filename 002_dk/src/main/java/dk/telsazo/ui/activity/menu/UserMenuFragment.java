/*
 * Builds the customer selection menu. On creation it resolves the user's type from the known
 * customers, puts the user's own customer first and, for some types, prepends an unknown
 * placeholder. It then sets the title bar subtitle and message and opens the selection popup at
 * once. Picks flow through CustomerItemClickListener, which sets selectedCustomer and requests a
 * switch; a CustomerChangedEvent delivered on the main thread then refreshes subtitle and message.
 * selectedCustomer and titleBar are shared with the listeners in this package.
 */
package dk.telsazo.ui.activity.menu;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.CustomerManager;
import dk.telsazo.manager.UserManager;
import dk.telsazo.ui.components.TitleBar;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.R;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CustomerChangedEvent;

public class UserMenuFragment extends BaseFragment implements BaseActivity.ResumeBusListener {
    private TextView messageView;
    /**
     * Must be supplied through setTitleBar before onActivityCreated, or the subtitle calls there
     * fail on null.
     */
    TitleBar titleBar;
    /**
     * The customer the next button acts on. It starts as the user's own customer or the unknown
     * placeholder and is replaced by popup picks.
     */
    Customer selectedCustomer;


    @Override
    protected int getLayoutId() {
        return dk.telsazo.R.layout.fragment_user_menu;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        User.Type userType;
        // The type is resolved against the full customer list. It decides both whether the
        // placeholder is added and where the next button leads.
        userType = User.getCurrent().resolveType(CustomerManager.getInstance(getActivity()).getCustomers());

        // Copied into a new list, so the reordering below does not touch the manager's collection.
        List<Customer> customers = new ArrayList<Customer>(CustomerManager.getInstance(getActivity())
                .getCustomers());
        // Moves the user's own customer to the top, so [A, Me, B] becomes [Me, A, B]. If it is
        // absent, the order stays.
        if (customers.contains(User.getCurrent().getCustomer())) {
            customers.remove(User.getCurrent().getCustomer());
            customers.add(0, User.getCurrent().getCustomer());
        }

        messageView = (TextView) findView(R.id.message);
        findView(dk.telsazo.R.id.next).setOnClickListener(new UserTypeClickListener(this, userType));
        // Names the shared placeholder from resources before it can be displayed;
        // showCustomerPopup repeats this.
        Customer.UNKNOWN.setName(getString(dk.telsazo.R.string.customer_unknown));

        // The switch uses ordinals, so reordering the User.Type constants changes which types get
        // the placeholder. Ordinals 2 and 4 prepend it ahead of the user's own customer, and every
        // other ordinal leaves the list as is.
        switch (userType.ordinal()) {
            case 2:
                customers.add(0, Customer.UNKNOWN);
                break;
            case 3:
                break;
            case 4:
                customers.add(0, Customer.UNKNOWN);
                break;
        }

        titleBar.setSubtitleClickListener(new CustomerListClickListener(this, customers));
        titleBar.setButtonsVisible(false, false, true, false, false);
        // Shows the 'me' string when the session customer is the user's own, otherwise the session
        // customer's name.
        if ((SessionSettings.getCurrent().getCustomer().equals(User.getCurrent().getCustomer()))) {
            titleBar.setSubtitle(getString(dk.telsazo.R.string.customer_list_me));
        } else {
            titleBar.setSubtitle(SessionSettings.getCurrent().getCustomer().toString());
        }
        updateMessage(SessionSettings.getCurrent().getCustomer());

        // When the session points at another customer, it switches back to the user's own. A user
        // customer with a null id is never switched to.
        if (!User.getCurrent().getCustomer().equals(SessionSettings.getCurrent().getCustomer())
                && (User.getCurrent().getCustomer().getCustomerId() != null)) {
                    UserManager.getInstance().changeCustomer(User.getCurrent().getCustomer(), getActivity());
        }
        // A null id means the user's customer is not selectable, so the unknown placeholder is
        // selected instead.
        if (User.getCurrent().getCustomer().getCustomerId() == null){
            selectedCustomer = Customer.UNKNOWN;
        }else {
            selectedCustomer = User.getCurrent().getCustomer();
        }
        // The popup opens straight away on creation, without any user action.
        showCustomerPopup(customers);
    }


    /**
     * Uses the same subtitle rule as onActivityCreated, so the 'me' label appears whenever the
     * changed customer is the user's own.
     */
    public void onEventMainThread(CustomerChangedEvent event) {
        if (event.getCustomer().equals(User.getCurrent().getCustomer())) {
            titleBar.setSubtitle(getString(dk.telsazo.R.string.customer_list_me));
        } else {
            titleBar.setSubtitle(event.getCustomer().toString());
        }
        updateMessage(event.getCustomer());
    }


  /**
   * Only one popup is tracked per host activity. Any showing one is dismissed, and the new one is
   * registered before it is displayed.
   */
  public void showCustomerPopup(final List<Customer> customers) {
        Customer.UNKNOWN.setName(getString(dk.telsazo.R.string.customer_unknown));
        PopupWindow previous = getHostActivity().getPopupWindow();
        if (previous != null && previous.isShowing()) {
            previous.dismiss();
        }
        final PopupWindow popup = new PopupWindow(getActivity());
        getHostActivity().setPopupWindow(popup);
        View content = View.inflate(getActivity(), dk.telsazo.R.layout.customer_list, null);
        TextView title = (TextView) content.findViewById(android.support.v4.R.id.title);
        title.setText(dk.telsazo.R.string.select_customer);
        ListView listView = (ListView) content.findViewById(dk.telsazo.R.id.listView);
        // The adapter and the click listener share the same list, so clicked positions map to the
        // displayed rows.
        listView.setAdapter(new CustomerAdapter(this, getActivity(), dk.telsazo.R.layout.row_customer, android.R
                .id.text1, customers));
        listView.setOnItemClickListener(new CustomerItemClickListener(this, customers, popup));
        popup.setOnDismissListener(new PopupDismissListener2(this));
        popup.setContentView(content);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the whole window over a fully transparent background.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        // Anchored to the fragment's root view, so this must only be called once the view exists.
        popup.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * Picks one of three messages: the placeholder message, the user's own message, or the
     * other-customer message with the customer's name formatted into it.
     */
    void updateMessage(Customer customer) {
        if (customer.equals(Customer.UNKNOWN)) {
            messageView.setText(dk.telsazo.R.string.customer_message_unknown);
        } else {
            if (customer.equals(User.getCurrent().getCustomer())) {
                messageView.setText(dk.telsazo.R.string.customer_message_own);
            } else {
                messageView.setText(String.format(getString(dk.telsazo.R.string.customer_message_other), customer
                        .toString()));
            }
        }
    }


    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }


    @Override
    public int getContainerId() {
        return 0;
    }
}
