package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.widget.PopupWindow;

import dk.telsazo.library.model.Address;

/**
 * One address row in the popup. Tapping it reports that row's address.
 */
class AddressItemClickListener implements View.OnClickListener {
    private final Address address;
    private final FragmentGiveAccess.AddressSelectionListener callback;
    private final PopupWindow popup;

    AddressItemClickListener(FragmentGiveAccess fragment, FragmentGiveAccess.AddressSelectionListener callback, Address address, PopupWindow popup) {
        this.callback = callback;
        this.address = address;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The selection is reported before the popup is dismissed.
        callback.onAddressSelected(address);
        popup.dismiss();
    }
}
