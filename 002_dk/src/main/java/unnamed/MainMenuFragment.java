/*
 * Main menu screen shown in the frame container. After the activity is created, it posts an
 * IntValueAction of 0 on the default EventBus. It then wires the my-locks, need-help and settings
 * buttons to scan, help and settings listeners, each given this fragment.
 */
package unnamed;

import dk.telsazo.R;
import android.os.Bundle;

import dk.telsazo.action.IntValueAction;

public class MainMenuFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_menu;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().post(new IntValueAction(0));
        findView(R.id.my_locks_button).setOnClickListener(new ScanClickListener(this));
        findView(R.id.need_help_button).setOnClickListener(new HelpClickListener(this));
        findView(R.id.settings_button).setOnClickListener(new SettingsOpenListener(this));
    }

    @Override
    public int getContainerId() {
        return R.id.frame;
    }
}
