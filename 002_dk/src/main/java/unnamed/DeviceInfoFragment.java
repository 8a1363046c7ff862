/*
 * Shows the device-info layout inside the frame container. Once the activity is created, it
 * enables the open-camera button and hands that button's clicks to a DeviceInfoClickListener
 * holding this fragment. It then posts an IntValueAction of 0 on the default EventBus.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import dk.telsazo.action.IntValueAction;

public class DeviceInfoFragment extends BaseFragment {
    @Override
    public int getContainerId() {
        return R.id.frame;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_info_fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = findView(R.id.open_camera_button);
        view.setEnabled(true);
        view.setOnClickListener(new DeviceInfoClickListener(this));
        de.greenrobot.event.EventBus.getDefault().post(new IntValueAction(0));
    }
}
