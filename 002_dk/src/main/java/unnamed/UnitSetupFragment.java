/*
 * First page of unit registration. When created, it clears the unit held by RegistrationManager
 * and posts IntValueAction(0). The scan button leads to the Navigator page; on API 23 and up it
 * first requests the camera permission, with CameraPermissionCallback handling the result. The
 * skip link goes to ActionFragment.
 */
package unnamed;

import dk.telsazo.R;
import android.os.Build;
import android.os.Bundle;

import com.luseen.simplepermission.permissions.Permission;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IntValueAction;
import dk.telsazo.library.model.Unit;
import dk.telsazo.manager.RegistrationManager;

public class UnitSetupFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RegistrationManager.getInstance(getContext()).setUnit((Unit) null);

        findView(R.id.registration_activity_fragment_setup_unit_scan_qrcode_button).setOnClickListener(v -> {
            // From API 23, camera access is granted at runtime and must be requested; older
            // versions grant it at install, so those devices route straight on.
            if (Build.VERSION.SDK_INT >= 23) {
                requestCameraPermission();
            } else {
                routeTo(new Navigator(), true, null);
            }
        });

        findView(R.id.registration_activity_fragment_setup_unit_keyword_skip).setOnClickListener(v -> replaceWith(new ActionFragment(), null));
        EventBus.getDefault().post(new IntValueAction(0));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_registration_fragment_setup_unit;
    }


    /**
     * Package-private so CameraPermissionCallback can ask again after a denial; each call passes a
     * new callback bound to this fragment.
     */
    final void requestCameraPermission() {
        requestPermissions(new CameraPermissionCallback(this), new Permission[]{Permission.CAMERA});
    }


    @Override
    public int getContainerId() {
        return R.id.registration_activity_frame_layout_header;
    }
}
