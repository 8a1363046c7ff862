/*
 * Runs the first screen of the give-access flow: two buttons choose full or timed access, and a
 * status line shows which customer is selected. initViews binds the views and, only on its first
 * run, applies customers already cached in CustomerManager. setCustomers decides from the current
 * user's resolved type which buttons are enabled and whether the status line shows. Button taps
 * first require READ_CONTACTS, showing a rationale dialog when it is missing, and otherwise go to
 * the listener set by the parent. The customer popup is stored on the host activity so only one is
 * open at a time.
 */
package dk.telsazo.ui.activity.main.access;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

import dk.telsazo.R;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.CustomerManager;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CustomerChangedEvent;
import unnamed.CustomersLoadedEvent;

public class ContactsAccessFragment extends BaseFragment implements BaseActivity.PauseBusListener, View.OnClickListener {

    /**
     * Once this is non-null, setCustomers always ends with both buttons enabled.
     */
    Customer selectedCustomer;
    private MaterialDialog dialog;

    TextView statusText;

    /**
     * Set by the parent page. onFullAccess follows the give-access button and onTimedAccess
     * follows the share button.
     */
    public static interface AccessActionListener {
        void onFullAccess();

        void onTimedAccess();
    }

    /**
     * Can run more than once, since FragmentGiveAccess calls it from onPageHidden. Each call finds
     * the views again and rebinds the click listeners.
     */
    public void initViews() {
        // Only the first call, when primaryButton is still null, pushes loaded customers through
        // the CustomersLoadedEvent path. Repeat calls keep the current button state.
        boolean doRefresh = false;
        if (primaryButton == null) {
            doRefresh = true;
        }
        primaryButton = findView(R.id.giveAccessButton);
        secondaryButton = findView(R.id.shareButton);
        statusText = (TextView) findView(R.id.textView);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);

        statusText.setText(getString(R.string.contactList));

        if (CustomerManager.getInstance(getActivity()).getCustomers() != null) {
            if (doRefresh) {
                // Skipped while the activity is missing or finishing, because setCustomers works
                // on the views.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    onEventMainThread(new CustomersLoadedEvent(CustomerManager.getInstance(getActivity()).getCustomers()));
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts_access;
    }

    @Override
    public void onClick (View v) {
        handleClick(v);
    }


    public void onEventMainThread(CustomersLoadedEvent event) {
        setCustomers(event.getCustomers());
    }

    View primaryButton, secondaryButton;

    AccessActionListener listener;


    final void handleClick(View view)
        {
        // Both buttons need contact access. Without it, neither listener method runs and the
        // rationale dialog appears instead.
        final Permission[] requiredPermissions = {Permission.READ_CONTACTS};
        if (!getHostActivity().hasAllPermissions(requiredPermissions)) {
            MaterialDialog.Builder builder =
                    new MaterialDialog.Builder(getActivity());

            // Dismisses a rationale dialog that is still showing so only one is ever open.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            builder.content(R.string.permission_rationale);
            builder.positiveText(android.R.string.ok);
            builder.negativeText(android.R.string.cancel);
            builder.onNegative(new DismissFinishListener(this));
            builder.onPositive(new RequestPermissionClickListener(this, view));
            dialog = builder.build();
            dialog.show();
        } else if (listener != null) {
            // The button id picks the flow: shareButton leads to timed access and giveAccessButton
            // to full access. Other ids do nothing.
            switch (view.getId()) {
                case R.id.shareButton:
                    ((GiveAccessActionListener) listener).onTimedAccess();
                    break;


                case R.id.giveAccessButton:
                    ((GiveAccessActionListener) listener).onFullAccess();
                    break;

            }
        }
    }

    /**
     * Dismisses any popup the host activity holds, then shows a full-screen transparent popup
     * listing the customers. The item listener receives the list and this popup.
     */
    public void showCustomerPopup(final List<Customer> customerList)
    {
        PopupWindow activePopup = getHostActivity().getPopupWindow();
        if (activePopup != null && activePopup.isShowing()) {
            activePopup.dismiss();
        }
        activePopup = new PopupWindow(getActivity());
        getHostActivity().setPopupWindow(activePopup);
        final View view = View.inflate(getActivity(), R.layout.customer_list, null);
        final ListView listView = (ListView) view.findViewById(R.id.listView);

        listView.setAdapter(new CustomerAdapter(this, getActivity(), R.layout.row_customer, android.R.id.text1, customerList));
        listView.setOnItemClickListener(new CustomerSelectListener(this, customerList, activePopup));

        activePopup.setOnDismissListener(new PopupDismissListener(this));
        activePopup.setContentView(view);
        activePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        activePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        activePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activePopup.showAtLocation(statusText, Gravity.NO_GRAVITY, 0, 0); // Gravity is absolute.
    }

    /**
     * The current user's own customer is shown as "you", any other by its toString. Any change
     * enables both buttons.
     */
    public void onEventMainThread(CustomerChangedEvent event) {
        if (event.getCustomer().equals(User.getCurrent().getCustomer()))
        {
            statusText.setText(R.string.you);
        }
        else
        {
            statusText.setText(event.getCustomer().toString());
        }

        primaryButton.setEnabled(true);
        secondaryButton.setEnabled(true);
    }

    public void setListener(AccessActionListener listener) {
        this.listener = listener;
    }

    /**
     * initViews must have run first, since the buttons and status text are used directly. Without
     * session settings nothing changes. Otherwise both buttons are disabled first and then enabled
     * according to the resolved user type.
     */
    public void setCustomers(List<Customer> customers) {
        if (SessionSettings.getCurrent() == null) {
            return;
        }
        primaryButton.setEnabled(false);
        secondaryButton.setEnabled(false);
        // Branches follow the ordinal of the resolved user type.
        switch (User.getCurrent().resolveType(customers).ordinal()) {
            // Ordinals 0 to 2 need no choice: the session customer becomes the selection and the
            // status line is hidden.
            case 0:
            case 1:
            case 2:
                statusText.setVisibility(View.GONE);
                selectedCustomer = SessionSettings.getCurrent().getCustomer();
                primaryButton.setEnabled(true);
                secondaryButton.setEnabled(true);
                break;

            // Ordinal 3 shows the session customer, or "you", when there is one, and enables both
            // buttons.
            case 3:
                if (SessionSettings.getCurrent().getCustomer() != null) {
                    if (SessionSettings.getCurrent().getCustomer().equals(User.getCurrent().getCustomer())) {
                        statusText.setText(R.string.you);
                    } else {
                        statusText.setText(SessionSettings.getCurrent().getCustomer().toString());
                    }
                }

                primaryButton.setEnabled(true);
                secondaryButton.setEnabled(true);
                statusText.setVisibility(View.VISIBLE);

                break;


            // Ordinal 4 only shows the status line. The buttons stay disabled unless a customer
            // was selected earlier, as the final check shows. FragmentGiveAccess also opens the
            // customer popup for this ordinal.
            case 4:
                statusText.setVisibility(View.VISIBLE);
                break;
        }

        // Each call gives the status line a new click listener holding the new list, replacing the
        // previous one.
        statusText.setOnClickListener(new AccessClickListener(this, customers));

        if (selectedCustomer != null) {
            primaryButton.setEnabled(true);
            secondaryButton.setEnabled(true);
        }
    }

    @Override
    public int getContainerId()
    {
        return 0;
    }
}
