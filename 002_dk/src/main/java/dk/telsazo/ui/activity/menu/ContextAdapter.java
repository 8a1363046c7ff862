/*
 * Subclass of the inner AddressAdapter, bound to the given AddressListFragment instance.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Context;

class ContextAdapter extends AddressListFragment.AddressAdapter {
    ContextAdapter(AddressListFragment o, Context context) {
        o.super(context);
    }
}
