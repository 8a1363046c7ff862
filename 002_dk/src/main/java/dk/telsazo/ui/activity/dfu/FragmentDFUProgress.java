/*
 * Drives the update screen for one device. onActivityCreated registers this fragment as the DFU
 * library's progress listener, labels the target, asks DeviceManager to connect and enters
 * PREPARING. Library callbacks and bus events then move it through setState, which shows one view
 * group per state and hands off to DfuFragment on failure or DfuConfirmFragment on finish. The
 * screen is kept awake from onCreate until the update finishes or the fragment is destroyed.
 */
package dk.telsazo.ui.activity.dfu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.R;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.Firmware;
import dk.telsazo.manager.DeviceManager;
import dk.telsazo.service.DFUService;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.FirmwareHolder;
import unnamed.TextHolder;
import unnamed.UpdateFinishedEvent;

/**
 * Fragment showing the progress of
 * a DFU firmware update
 *
 */
public class FragmentDFUProgress extends BaseFragment implements DfuProgressListener, BaseActivity.ResumeBusListener {

    /**
     * The target is either a full Address or the raw addressText. One of them must be set before
     * onActivityCreated, which reads whichever is present.
     */
    Address address;
    String addressText;
    /**
     * Boxed, so it stays null when setInstallJobId was never called, and DeviceManager and
     * DfuFragment then receive null.
     */
    Long installJobId;

    private View startView;
    private View uploadingView;
    private ProgressBar progressBar;
    private View uploadView;
    private View cancelView;

    private Firmware firmware;

    boolean forceUpdate;

    enum DFUState {
        READY,
        PREPARING,
        UPLOADING,
        FAILED,
        FINISHED
    }

    /**
     * Starts as null, which no state matches, so the first setState always changes it.
     */
    private DFUState state = null;

    @Override
    public boolean popBackStack() {
        // ActivityDFU only runs its default back handling when this returns false. Back is
        // therefore swallowed while PREPARING, UPLOADING or before any state is set (null), and
        // works in READY, FAILED and FINISHED.
        return state != DFUState.READY && state != DFUState.FAILED && state != DFUState.FINISHED;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DfuServiceListenerHelper.registerProgressListener(getActivity(), this);

        // R here is the imported support-library class, so this id is resolved there, while the
        // other views use dk.telsazo.R.
        startView = findView(R.id.start);
        uploadingView = findView(dk.telsazo.R.id.preparing_group);
        uploadView = findView(dk.telsazo.R.id.uploading_group);
        progressBar = (ProgressBar) findView(dk.telsazo.R.id.upload_progress);
        cancelView = findView(dk.telsazo.R.id.back);

        TextView deviceText = (TextView) findView(dk.telsazo.R.id.update_device);
        // Label priority: a non-empty Address string first, then addressText, else the no-device
        // text.
        if (address != null && !TextUtils.isEmpty(address.toString())) {
            deviceText.setText(String.format(getString(dk.telsazo.R.string.dfu_device_format), address.toString()));
        } else if (!TextUtils.isEmpty(addressText)){
            deviceText.setText(String.format(getString(dk.telsazo.R.string.dfu_device_format), addressText));
        } else {
            deviceText.setText(getString(dk.telsazo.R.string.dfu_no_device));
        }

        startView.setOnClickListener(new StartDfuProgressListener(this));
        cancelView.setOnClickListener(new ProgressBackPressListener(this));

        // The address is upper-cased before scheduling. On the Address path it comes from the
        // Address's unit, not from addressText.
        DeviceManager.getInstance(getActivity()).scheduleConnect((address != null ? address.getUnit().getBluetoothAddress() : addressText).toUpperCase(), installJobId, forceUpdate);

        setState(DFUState.PREPARING);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stops DFUService and unregisters the listener, so callbacks no longer reach this
        // destroyed fragment.
        getActivity().stopService(new Intent(getContext(), DFUService.class));
        DfuServiceListenerHelper.unregisterProgressListener(getActivity(), this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return dk.telsazo.R.layout.fragment_dfu_progress;
    }

    @Override
    public void onDeviceConnected(String deviceAddress) {
        setState(DFUState.PREPARING);
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        setState(DFUState.PREPARING);
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        setState(DFUState.PREPARING);
    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        // Repeated progress callbacks hit setState's same-state early return, so after the first
        // one only the bar value changes.
        setState(DFUState.UPLOADING);
        progressBar.setProgress(percent);
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {

    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {

    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {

    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
        // Completion does not change state here; FINISHED comes from the UpdateFinishedEvent
        // handler.
        DeviceManager.getInstance(getContext()).scheduleRefresh();
    }

    public void setState(DFUState state) {
        setState(state, null);
    }

    public void setState(DFUState state, String title) {
        // A null state means READY. A state equal to the current one is ignored, which also stops
        // FAILED or FINISHED from routing to their fragments twice.
        if (state == null) {
            state = DFUState.READY;
        }

        if (this.state == state) {
            return;
        }

        startView.setVisibility(View.GONE);
        uploadingView.setVisibility(View.GONE);
        uploadView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);

        switch (state) {
            case READY:
                startView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.VISIBLE);
                break;
            case PREPARING:
                uploadingView.setVisibility(View.VISIBLE);
                TextView status1 = (TextView) uploadingView.findViewById(dk.telsazo.R.id.preparing_status);
                if (firmware != null) {
                    // The format puts the firmware version in parentheses straight after the
                    // label, with no space. The version is only known once a FirmwareHolder event
                    // has arrived.
                    status1.setText(String.format("%s(%d)", getString(dk.telsazo.R.string.dfu_preparing), firmware.getVersion()));
                } else {
                    status1.setText("");
                }
                break;
            case UPLOADING:
                uploadView.setVisibility(View.VISIBLE);
                TextView status2 = (TextView) uploadView.findViewById(dk.telsazo.R.id.status_uploading);
                if (firmware != null) {
                    status2.setText(String.format("%s(%d)", getString(dk.telsazo.R.string.dfu_uploading), firmware.getVersion()));
                } else {
                    status2.setText(dk.telsazo.R.string.dfu_uploading);
                }
                break;
            case FAILED:
                // The failure fragment receives the same target, the title message, the job id and
                // the force flag.
                DfuFragment dfuFragment = new DfuFragment();
                if (address != null) {
                    dfuFragment.setAddress(address);
                } else {
                    dfuFragment.setBluetoothAddress(addressText);
                }
                dfuFragment.setTitle(title);
                dfuFragment.setInstallJobAddressId(installJobId);
                dfuFragment.setForce(forceUpdate);
                routeTo(dfuFragment, false, null);
                cancelView.setVisibility(View.VISIBLE);

                // Firmware is cleared after a failed or finished run, so later labels leave out
                // the version until a new FirmwareHolder arrives.
                firmware = null;
                break;
            case FINISHED:
                DfuConfirmFragment confirmFragment = new DfuConfirmFragment();
                // Only the Address is passed, so on the raw-text path this fragment receives null.
                confirmFragment.setAddress(address);
                routeTo(confirmFragment, false, null);
                firmware = null;
                break;
        }
        this.state = state;
    }

    public void onEventMainThread(UpdateFinishedEvent event) {
        setState(DFUState.FINISHED);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onEventMainThread(TextHolder holder) {
        // The text goes to both status views whatever the current state, so it shows in whichever
        // group is visible.
        TextView status1 = (TextView) uploadingView.findViewById(dk.telsazo.R.id.preparing_status);
        status1.setText(holder.getValue());

        TextView status2 = (TextView) uploadView.findViewById(dk.telsazo.R.id.status_uploading);
        status2.setText(holder.getValue());
    }

    public void onEventMainThread(FirmwareHolder holder) {
        // Only stored here; the visible status label picks up the version on the next state
        // change.
        firmware = holder.getFirmware();
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAddressText(String text) {
        this.addressText = text;
    }

    @Override
    public void onDfuProcessStarted(String deviceAddress) {
        setState(DFUState.UPLOADING);
    }

    @Override
    public void onDfuAborted(String deviceAddress) {

    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        setState(DFUState.FAILED, message);
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {
        setState(DFUState.PREPARING);
        // Re-adds the keep-awake flag, which the UpdateFinishedEvent handler may have cleared
        // during an earlier connection.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setInstallJobId(long installJobId) {
        this.installJobId = installJobId;
    }
}
