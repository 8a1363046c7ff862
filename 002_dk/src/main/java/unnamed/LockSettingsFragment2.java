/*
 * Lock-info step of the registration flow: shows bolt or latch text for the address's unit, wires
 * the next and back buttons, and posts IntValueAction(0) and IndexAction(0) on the default
 * EventBus. setAddress must be called before onActivityCreated, since that method dereferences
 * address and its unit settings.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.R;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IndexAction;
import dk.telsazo.action.IntValueAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.settings.LockType;

public class LockSettingsFragment2 extends BaseFragment {
    /**
     * Must be set through setAddress before the fragment's activity is created.
     */
    Address address;

    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // R.id.text comes from the support library's R, unlike the app's own ids used below.
        TextView localTextView = (TextView) findView(R.id.text);

        // A unit without lock settings is treated as a bolt lock.
        localTextView.setText(LockType.BOLT.equals(address.getUnit().getUnitSettings().getLockSettings() == null
                ? LockType.BOLT
                : address.getUnit().getUnitSettings().getLockSettings().getLockType()) ? dk.telsazo.R.string.lock_info_bolt : dk.telsazo.R.string.lock_info_latch);

        View.OnClickListener localOnClickListener = new NavigateClickListener(this);
        View localView1 = findView(dk.telsazo.R.id.next);
        localView1.setOnClickListener(localOnClickListener);

        // Back reaches the host activity's onBackPressed through BackClickListener4.
        View.OnClickListener onClickListener = new BackClickListener4(this);
        View localView2 = findView(dk.telsazo.R.id.back);
        localView2.setOnClickListener(onClickListener);

        IntValueAction action = new IntValueAction(0);
        EventBus.getDefault().post(action);

        IndexAction action2 = new IndexAction(0);
        EventBus.getDefault().post(action2);
    }

    public int getContainerId() {
        return dk.telsazo.R.id.content;
    }

    protected int getLayoutId() {
        return dk.telsazo.R.layout.fragment_registration_lock_info;
    }

    public void setAddress(Address paramAddress) {
        address = paramAddress;
    }
}
