package dk.telsazo.ui.activity.main.access;

import dk.telsazo.ui.activity.main.ResultCallback;

import java.util.List;

/**
 * The result must be a List, otherwise the cast throws. It is passed on unchecked.
 */
class CustomerListCallback implements ResultCallback {
    final FragmentGiveAccess outer;

    CustomerListCallback(FragmentGiveAccess outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Object result) {
        List customers = (List) result;
        outer.showAccessDetails(customers);
    }
}
