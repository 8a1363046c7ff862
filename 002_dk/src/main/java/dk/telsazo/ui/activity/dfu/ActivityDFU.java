/*
 * Hosts FragmentDFUProgress and feeds it the update target from the launching intent: a parcelable
 * Address if present, otherwise a raw Bluetooth address string plus an optional install job id.
 * Errors from showMessage or TextCode events move the fragment to FAILED, and a FirmwareUpToDate
 * event swaps in a DfuSetupFragment. Back is consumed while the fragment reports an update in
 * progress.
 */
package dk.telsazo.ui.activity.dfu;

import dk.telsazo.R;

import android.os.Bundle;

import dk.telsazo.event.generic.TextCode;
import dk.telsazo.library.model.Address;

import unnamed.FirmwareUpToDate;
import unnamed.BaseActivity;

/**
 * Activity for handling DFU firmware updates
 *
 */
public class ActivityDFU extends BaseActivity implements BaseActivity.PauseBusListener, BaseActivity.ErrorHandler {

    FragmentDFUProgress progressFragment;

    private String bluetoothAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dfu);

        progressFragment = new FragmentDFUProgress();

        Address address = getIntent().getParcelableExtra("EXTRA_ADDRESS");
        if (address != null) {
            this.progressFragment.setAddress(address);
        } else {
            bluetoothAddress = getIntent().getStringExtra("EXTRA_BLUETOOTH_ADDRESS");
            progressFragment.setAddressText(bluetoothAddress);
            // -1 marks an absent extra, so the fragment's job id stays unset.
            long installJobId = getIntent().getLongExtra("EXTRA_INSTALL_JOB_ADDRESS_ID", -1);
            if (installJobId != -1) {
                progressFragment.setInstallJobId(installJobId);
            }
        }

        progressFragment.setForceUpdate(getIntent().getBooleanExtra("EXTRA_FORCE", false));
        replaceFragmentAndStack(progressFragment, false, null);
    }

    @Override
    public void showMessage(CharSequence message) {
        // Posted to the UI thread because setState changes view visibility.
        runOnUiThread(new ShowErrorRunnable(this, message));
    }

    @Override
    public void onBackPressed() {
        if (!progressFragment.popBackStack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onEventMainThread(TextCode message) {
        // A non-zero code is treated as a string resource id; a zero code falls back to the
        // event's plain text.
        progressFragment.setState(FragmentDFUProgress.DFUState.FAILED, message.getCode() != 0 ? getString(message.getCode()) : message.getText());
    }

    public void onEventMainThread(FirmwareUpToDate event) {

        DfuSetupFragment addressFragment = new DfuSetupFragment();
        // bluetoothAddress is only filled on the raw-string launch path. On the Address path it is
        // null, and the setup fragment gets the Address instead.
        addressFragment.setBluetoothAddress(bluetoothAddress);
        addressFragment.address = progressFragment.address;

        replaceFragmentAndStack(addressFragment, false, null);
    }

    @Override
    public int getContainerId() {
        return R.id.content;
    }
}
