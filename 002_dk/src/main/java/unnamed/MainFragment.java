/*
 * Fragment for the main screen that supplies the main layout and container ids, attaches click
 * listeners to the settings and help buttons, and posts an IntValueAction of 0 on the default
 * EventBus.
 */
package unnamed;

import dk.telsazo.R;
import android.os.Bundle;
import android.view.View;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IntValueAction;

public class MainFragment extends BaseFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.main_layout;
	}

	@Override
	public int getContainerId() {
		return R.id.main_container;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = findView(R.id.settings_button);
		view.setOnClickListener(new SettingsOpenListener(this));
		view = findView(R.id.help_button);
		view.setOnClickListener(new HelpClickListener(this));
		// This post is repeated every time onActivityCreated runs, after both listeners are
		// attached.
		EventBus.getDefault().post(new IntValueAction(0));
	}

}
