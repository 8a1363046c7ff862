/*
 * On click, removes the keys linked to the dialog's child from the adapter data and refreshes the
 * list. It then asks AccessManager to revoke those same keys and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import dk.telsazo.manager.AccessManager;

import java.util.List;

class DeleteConfirmListener implements View.OnClickListener {
    final AddressChildDialogListener outer;
    final Dialog dialog;

    DeleteConfirmListener(AddressChildDialogListener outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final Context context = view.getContext();
        AccessListAdapter adapter = outer.adapter;

        //noinspection unchecked
        final List keys = adapter.getLinkedChildren(outer.child);

        // Groups are rebuilt after the removal so the grouped view matches the shortened key list
        // before the adapter is notified.
        adapter.data.keys.removeAll(keys);
        AccessListAdapter adapter2 = outer.adapter;
        adapter2.rebuildGroups();
        adapter2.notifyDataSetChanged();

        AccessManager.getInstance(context).revokeAccess(keys);

        dialog.dismiss();
    }
}
