/*
 * Opens the detail page for a tapped address. The adapter item at the tapped position is cast to
 * Address, and the new fragment shares the list fragment's title bar.
 */
package dk.telsazo.ui.activity.menu;

import android.view.View;
import android.widget.AdapterView;

import dk.telsazo.library.model.Address;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressListFragment menu;

    AddressItemClickListener(AddressListFragment o) {
        menu = o;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressDetailFragment f = new AddressDetailFragment();
        f.setTitleBar(menu.titleBar);
        f.setAddress((Address) menu.listView.getAdapter().getItem(position));
        menu.navigateTo(f, null);
    }
}
