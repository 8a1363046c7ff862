package unnamed;

import android.os.Bundle;

import dk.telsazo.R;
import dk.telsazo.manager.RegistrationManager;

/**
 * The page for a unit that took its settings over Bluetooth: it registers the unit to the account.
 */
public class UnitSettingsFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RegistrationManager.getInstance(getActivity()).loadUnitInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_registration_delayed_start;
    }

    @Override
    public int getContainerId() {
        return 0;
    }
}
