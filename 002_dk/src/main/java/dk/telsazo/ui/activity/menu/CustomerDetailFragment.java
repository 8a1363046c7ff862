/*
 * Shows a templated message about a customer given through setCustomer before creation. The next
 * button leads to signup and the back button leaves the screen.
 */
package dk.telsazo.ui.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;

import me.zhanghai.android.materialprogressbar.R;

import unnamed.BaseFragment;

public class CustomerDetailFragment extends BaseFragment {

    /**
     * Must be non-null in the named case, which calls toString on it.
     */
    Customer customer;

    private TextView messageView;

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return dk.telsazo.R.layout.fragment_customer_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageView = (TextView) findView(R.id.message);
        String template = getString(dk.telsazo.R.string.customer_detail_template);
        String msg;
        // There are three cases. The UNKNOWN customer uses the unknown text and hides more_info
        // for non-admins. Otherwise, if the session's customer is the user's own, the own text is
        // used. Otherwise the customer's name is formatted into customer_named. The middle check
        // reads the session state rather than this field.
        if (Customer.UNKNOWN.equals(customer)) {
            //undefined
            msg = String.format(template, getString(dk.telsazo.R.string.customer_detail_unknown));
            if (!User.getCurrent().hasAdminRole()) {
                findView(dk.telsazo.R.id.more_info).setVisibility(View.GONE);
            }
        } else if (SessionSettings.getCurrent().getCustomer().equals(User.getCurrent()
            .getCustomer())) {
            msg = String.format(template, getString(dk.telsazo.R.string.customer_detail_own));
        } else {
            msg = String.format(template,
                String.format(getString(dk.telsazo.R.string.customer_named), customer.toString()));
        }
        messageView.setText(msg);
        findView(dk.telsazo.R.id.next).setOnClickListener(new CustomerSignupListener(this));
        findView(dk.telsazo.R.id.back).setOnClickListener(new CustomerBackListener(this));
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
