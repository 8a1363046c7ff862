/*
 * Starts the DFU activity with the detail page's address as the EXTRA_ADDRESS extra, so Address
 * must be a type that Intent.putExtra accepts, such as Serializable or Parcelable.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.view.View;

import dk.telsazo.ui.activity.dfu.ActivityDFU;

class OpenDfuClickListener implements View.OnClickListener {
    final AddressDetailFragment fragment;

    OpenDfuClickListener(AddressDetailFragment fd) {
        fragment = fd;
    }

    @Override public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ActivityDFU.class);
        intent.putExtra("EXTRA_ADDRESS", fragment.address);
        fragment.getActivity().startActivity(intent);
    }
}
