package dk.telsazo.ui.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;

import me.zhanghai.android.materialprogressbar.R;

import unnamed.BaseFragment;

/**
 * Explains the customer state. setCustomer must be called first, because the last branch calls
 * customer.toString().
 */
public class CustomerDetailFragment extends BaseFragment {

    Customer customer;

    private TextView messageView;

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return 2131361871;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageView = (TextView) findView(R.id.message);
        // The template takes exactly one argument. Each branch below supplies one string.
        String template = getString(2131427622);
        String msg;
        if (Customer.UNKNOWN.equals(customer)) {
            //undefined
            msg = String.format(template, getString(2131427823));
            // The view is hidden only for an unknown customer with a non-admin user.
            if (!User.getCurrent().hasAdminRole()) {
                findView(2131231045).setVisibility(View.GONE);
            }
        } else if (SessionSettings.getCurrent().getCustomer().equals(User.getCurrent()
            .getCustomer())) {
            msg = String.format(template, getString(2131427821));
        } else {
            msg = String.format(template,
                String.format(getString(2131427372), customer.toString()));
        }
        messageView.setText(msg);
        findView(2131231060).setOnClickListener(new CustomerSignupListener(this));
        findView(2131230782).setOnClickListener(new CustomerBackListener(this));
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
