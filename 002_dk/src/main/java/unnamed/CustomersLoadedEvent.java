package unnamed;

import dk.telsazo.library.model.login.Customer;

import java.util.Arrays;
import java.util.List;

/**
 * The customers the user may work for, as the server listed them.
 */
public class CustomersLoadedEvent {
    private final List<Customer> customers;

    public CustomersLoadedEvent(List<Customer> customers) {
        this.customers = customers;
    }

    public CustomersLoadedEvent(Customer[] customers) {
        this(customers == null ? null : Arrays.asList(customers));
    }

    public List<Customer> getCustomers() {
        return customers;
    }
}
