/*
 * Shows the lock settings screen for one Address: on creation it posts an IndexAction, paints a
 * radial gradient background and attaches listeners to the register and back buttons. When a
 * Settings event arrives on the main thread, it stores the settings on the address's unit and
 * routes to an AddressDetailFragment for that address. If the address has no unit, it shows a
 * toast instead. setAddress must be called before any Settings event, because the handler
 * dereferences the address.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import dk.telsazo.R;
import dk.telsazo.action.IndexAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.settings.Settings;
import dk.telsazo.ui.components.RadialGradientDrawable;

public class LockSettingsFragment extends BaseFragment implements BaseActivity.PauseBusListener {
    Address address;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lock_settings;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().post(new IndexAction(8));

        View registerButton = findView(R.id.register);
        View backButton = findView(R.id.back);

        getView().setBackgroundDrawable(new RadialGradientDrawable(getContext().getResources().getColor(R.color.primary), getContext().getResources().getColor(R.color.primary_dark)));

        registerButton.setOnClickListener(new RegisterClickListener(this));
        backButton.setOnClickListener(new BackClickListener3(this));
    }

    public void onEventMainThread(Settings event) {
        if (address.getUnit() == null) {
            Toast.makeText(getActivity(), "You should not be using this lock.", Toast.LENGTH_SHORT).show();
        } else {
            // The same address object is handed to the detail fragment, so that fragment sees the
            // settings just stored.
            address.getUnit().setUnitSettings(event);
            AddressDetailFragment addressDetailFragment = new AddressDetailFragment();
            addressDetailFragment.setAddress(address);
            routeTo(addressDetailFragment, false, null);
        }
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
