package unnamed;

import android.app.Dialog;
import android.view.View;

import dk.telsazo.library.model.Key2;
import dk.telsazo.ui.components.RadialGradientDrawable;

/**
 * Opens a full-screen dialog for one key row. The dialog's two buttons get listeners that hold
 * this listener and the dialog.
 */
class AddressChildDialogListener
        implements View.OnClickListener {
    final AccessListAdapter adapter;
    final Key2 child;

    AddressChildDialogListener(AccessListAdapter paramAccessListAdapter, Key2 paramKey2) {
        adapter = paramAccessListAdapter;
        child = paramKey2;
    }

    public void onClick(View paramView) {
        // Every click builds a new dialog. No earlier dialog is kept or reused.
        final Dialog localDialog = new Dialog(adapter.inflater.getContext(), android.R.style.Theme_Black_NoTitleBar);
        View localView = adapter.inflater.inflate(2131361851, null);
        localDialog.setContentView(localView);
        localView.setBackgroundDrawable(new RadialGradientDrawable(adapter.inflater.getContext().getResources().getColor(2131034199), adapter.inflater.getContext().getResources().getColor(2131034198)));
        localView.findViewById(2131230833).setOnClickListener(new DeleteConfirmListener(this, localDialog));
        localView.findViewById(2131230810).setOnClickListener(new DialogCancelListener(this, localDialog));
        localDialog.show();
    }
}
