/*
 * Opens a full-screen, title-less revoke-access dialog for one key row. The dialog uses the
 * adapter's inflater context and a radial gradient background from two colour resources. It passes
 * this listener and the dialog to DeleteConfirmListener and DialogCancelListener, which can reach
 * the adapter and key through the package fields adapter and child.
 */
package unnamed;

import dk.telsazo.R;

import android.app.Dialog;
import android.view.View;

import dk.telsazo.library.model.Key2;
import dk.telsazo.ui.components.RadialGradientDrawable;

class AddressChildDialogListener
        implements View.OnClickListener {
    final AccessListAdapter adapter;
    final Key2 child;

    AddressChildDialogListener(AccessListAdapter paramAccessListAdapter, Key2 paramKey2) {
        adapter = paramAccessListAdapter;
        child = paramKey2;
    }

    public void onClick(View paramView) {
        final Dialog localDialog = new Dialog(adapter.inflater.getContext(), android.R.style.Theme_Black_NoTitleBar);
        View localView = adapter.inflater.inflate(R.layout.dialog_revoke_access, null);
        localDialog.setContentView(localView);
        localView.setBackgroundDrawable(new RadialGradientDrawable(adapter.inflater.getContext().getResources().getColor(R.color.dfu_gradient_center), adapter.inflater.getContext().getResources().getColor(R.color.dfu_gradient_edge)));
        localView.findViewById(R.id.delete_access).setOnClickListener(new DeleteConfirmListener(this, localDialog));
        localView.findViewById(R.id.cancel_button).setOnClickListener(new DialogCancelListener(this, localDialog));
        localDialog.show();
    }
}
