/*
 * Singleton that holds the customer list and the password-reset session state, an email and the
 * last PretokenResponse, which its background runnables read and write. The public methods queue a
 * runnable on BackgroundExecutor and return; results come back as events. When a
 * CustomersLoadedEvent arrives and no customer is selected, the first customer in the list is
 * chosen through UserManager, and an empty list posts the finished signal instead.
 */
package dk.telsazo.manager;

import android.content.Context;

import de.greenrobot.event.EventBus;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.Permission$Type;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.rest.response.PretokenResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.CustomersLoadedEvent;
import unnamed.TextBuilder;

public class CustomerManager {
    static final String TAG = "pa";
    private static CustomerManager instance;
    private List<Customer> customers;
    /**
     * Read by ConfirmPasswordByCodeRunnable and written by confirmNewPassword.
     */
    String email;
    final Context context;
    /**
     * Set by ResetPasswordRunnable. Its pretoken is needed by the confirm and set-new-password
     * runnables, so a reset must succeed before any of them runs.
     */
    PretokenResponse lastResponse;


    public CustomerManager(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Stores the list even when a customer is already selected; in that case nothing else happens.
     */
    public void onEventMainThread(CustomersLoadedEvent event) {
        this.customers = event.getCustomers();
        if (SessionSettings.getCurrent().getCustomer() == null || SessionSettings.getCurrent().getCustomer().getCustomerId() == null) {
            if (this.customers != null && this.customers.size() > 0) {
                // Picks index 0; for a list of A and B, A becomes the customer.
                UserManager.getInstance().changeCustomer(this.customers.get(0), this.context);
            } else {
                TextBuilder.postFinished(EventBus.getDefault());
            }
        }
    }

    public void confirmNewPassword(String password) {
        this.email = password;
        BackgroundExecutor.getInstance().execute(new ConfirmPasswordRunnable(this, password));
    }

    public PretokenResponse getLastResponse() {
        return this.lastResponse;
    }

    public void resetPassword(String email) {
        BackgroundExecutor.getInstance().execute(new ResetPasswordRunnable(this, email));
    }

    /**
     * The context of the first call is kept for the life of the process.
     */
    public static synchronized CustomerManager getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerManager(context);
        }
        return instance;
    }

    public List<Customer> getCustomers() {
        // Never returns null: before any list is loaded it returns a new empty list, and that list
        // is not stored.
        return this.customers == null ? new ArrayList<>() : this.customers;
    }

    public void selectCustomer(User user, BaseActivity activity) {
        BackgroundExecutor.getInstance().execute(new UserProfileUpdateTask(this, user, activity));
    }

    public void registerAccount(BaseActivity activity, String email, String pin) {
        BackgroundExecutor.getInstance().execute(new RegisterAccountRunnable(this, email, pin, activity));
    }

    public void confirmPasswordByCode(User user) {
        BackgroundExecutor.getInstance().execute(new ConfirmPasswordByCodeRunnable(this, user));
    }

    public void setNewPassword(String password) {
        BackgroundExecutor.getInstance().execute(new SetNewPasswordRunnable(this, password));
    }

    public void getAvailableCustomers(Permission$Type type) {
        BackgroundExecutor.getInstance().execute(new GetAvailableCustomersRunnable(this, type));
    }

}
