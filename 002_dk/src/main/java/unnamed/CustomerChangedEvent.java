package unnamed;

import dk.telsazo.library.model.login.Customer;

/**
 * The session now works for this customer.
 */
public class CustomerChangedEvent {
    private final Customer customer;

    public CustomerChangedEvent(Customer customer) {
        this.customer = customer;
    }

    public Customer getCustomer() {
        return customer;
    }
}
