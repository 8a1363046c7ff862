/*
 * Entry point for an update started by another app through intent extras. onCreate checks the
 * phone-state and fine-location permissions and shows a rationale dialog if any is missing. Once
 * they are held, initFromIntent copies the KEY_* extras into fields and the static ApiClient2
 * settings, then starts a corporate login with the given session token. The resulting
 * LoginCompletedEvent picks the next screen and finishes this one.
 */
package dk.telsazo.ui.activity.dfu;

import dk.telsazo.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.EnabledAction;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.manager.UserManager;
import dk.telsazo.ui.activity.login.LoginType;

import unnamed.ApiClient2;
import unnamed.LoginCompletedEvent;
import unnamed.BaseActivity;
import unnamed.StateHelper;

public class ActivityModuleInitiator extends BaseActivity implements BaseActivity.ResumeBusListener {

    int permissionMessageId = R.string.permission_rationale;

    private String clientBluetoothAddress;
    private MaterialDialog dialog;
    private String bluetoothAddress;
    private String sessionToken;
    private long installJobId = -1;
    private boolean force;
    private String apiUrl;

    final void initFromIntent() {

        StateHelper.resetState(this);

        // Data will be supplied from the intent

        sessionToken = getIntent().getStringExtra("KEY_SESSION_TOKEN");
        bluetoothAddress = getIntent().getStringExtra("KEY_BLUETOOTH_ADDRESS");

        Bundle extras = getIntent().getExtras();
        // The job id is read only when the extra exists and holds a non-null Long; otherwise
        // installJobId keeps -1, the "none" marker checked later.
        if (extras != null && getIntent().hasExtra("KEY_INSTALL_JOB_ADDRESS_ID")) {
            Long id  = (Long) extras.get("KEY_INSTALL_JOB_ADDRESS_ID");
            if (id != null) {
                installJobId = id;
            }
        }

        clientBluetoothAddress = getIntent().getStringExtra("KEY_CLIENT_BLUETOOTH_ADDRESS");

        // If no address is getting passed in,
        // we get the stored address instead

        if (clientBluetoothAddress == null) {
            clientBluetoothAddress = BluetoothHelper.getAddressOrDefault(this);
        } else {
            BluetoothHelper.setOverrideAddress(clientBluetoothAddress);
        }

        force = getIntent().getBooleanExtra("KEY_FORCE", false);

        String apiKey = getIntent().getStringExtra("KEY_API_KEY");
        apiUrl = getIntent().getStringExtra("KEY_API_URL");
        // An empty or missing URL leaves the base URL unchanged, while the API key is set
        // unconditionally, even when null.
        if (!TextUtils.isEmpty(apiUrl)) {
            ApiClient2.setBaseUrl(apiUrl);
        }
        ApiClient2.setApiKey(apiKey);

        String appName = getIntent().getStringExtra("KEY_APP_NAME");
        String appType = getIntent().getStringExtra("KEY_APP_TYPE");
        String appVersion = getIntent().getStringExtra("KEY_APP_VERSION");

        ApiClient2.setPlatform(appName);
        ApiClient2.setUserAgent(appType);
        ApiClient2.setAppVersion(appVersion);

        // Placed after the ApiClient2 settings, so they are already applied when login starts.
        UserManager.getInstance().loginWithProgress(this, sessionToken, true, LoginType.CORPORATE);
    }

    final void checkPermissions() {
        Permission[] permissions = {Permission.READ_PHONE_STATE, Permission.FINE_LOCATION};

        if (!hasAllPermissions(permissions)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

            // Any rationale dialog still on screen is closed first, so at most one is shown.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            builder.content(permissionMessageId);

            builder.positiveText(android.R.string.ok);
            builder.negativeText(android.R.string.cancel);
            // Cancel goes to DismissFinishListener and OK goes to PermissionRequestListener, which
            // receives the same two permissions.
            builder.onNegative(new DismissFinishListener(this));
            builder.onPositive(new PermissionRequestListener(this, permissions));

            dialog = builder.build();
            dialog.show();
        } else {
            initFromIntent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermissions();
    }

    public void onEventMainThread(LoginCompletedEvent auth) {

        // With no target address, the user picks one from ActivityDeviceList. Otherwise the sticky
        // EnabledAction is posted and ActivityDFU gets the address, the force flag and, only when
        // it is not -1, the job id, all under its EXTRA_* keys.
        if (TextUtils.isEmpty(bluetoothAddress)) {
            startActivity(new Intent(this, ActivityDeviceList.class));
        } else {
            EventBus.getDefault().postSticky(new EnabledAction(true));
            Intent intent = new Intent(this, ActivityDFU.class);
            intent.putExtra("EXTRA_BLUETOOTH_ADDRESS", bluetoothAddress);
            intent.putExtra("EXTRA_FORCE", force);

            if (installJobId != -1) {
                intent.putExtra("EXTRA_INSTALL_JOB_ADDRESS_ID", installJobId);
            }

            startActivity(intent);
        }

        finish();
    }

    @Override
    public int getContainerId() {
        return 0;
    }
}
