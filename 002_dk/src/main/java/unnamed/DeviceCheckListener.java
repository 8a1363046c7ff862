/*
 * Reacts to an access toggle for one device. Checking it restores access only if the device was
 * flagged. Unchecking it revokes access for the device's linked children and drops them from the
 * adapter's list.
 */
package unnamed;

import android.widget.CompoundButton;

import dk.telsazo.library.model.Key2;
import dk.telsazo.manager.AccessManager;

import java.util.List;

class DeviceCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AccessListAdapter accessListAdapter;

    final Key2 device;

    DeviceCheckListener(AccessListAdapter accessListAdapter2, Key2 key) {
        this.accessListAdapter = accessListAdapter2;
        this.device = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // An already unflagged device is left alone, so repeat checks do not call giveAccess
        // again.
        if (z) {
            if (this.device.isFlagged()) {
                this.device.setFlagged(false);
                AccessManager.getInstance(compoundButton.getContext()).giveAccess(this.device);
            }
        } else {
            List<Key2> list = this.accessListAdapter.getLinkedChildren(this.device);
            for (Key2 key : list) {
                key.setFlagged(true);
            }
            // The children are flagged and removed, and the groups rebuilt, before
            // notifyDataSetChanged, so the list redraws from the updated data.
            this.accessListAdapter.data.keys.removeAll(list);
            this.accessListAdapter.rebuildGroups();
            this.accessListAdapter.notifyDataSetChanged();
            AccessManager.getInstance(compoundButton.getContext()).revokeAccess(list);
        }
    }
}
