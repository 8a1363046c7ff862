/*
 * Help step of the registration flow. Once the activity exists, it wires the next, back and
 * help-link buttons to their listeners and posts an IntValueAction of 0 on the default EventBus.
 * It returns the layout and container ids that its base fragment asks for.
 */
package unnamed;

import dk.telsazo.R;

import android.os.Bundle;
import android.view.View;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IntValueAction;

public class HelpFragment extends BaseFragment {
    /**
     * Log tag, also used by OpenBrowserClickListener.
     */
    public static final String TAG6 = "dl";

    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        View.OnClickListener localOnClickListener = new NavigateClickListener2(this);
        View localView1 = findView(R.id.next);
        localView1.setOnClickListener(localOnClickListener);
        HelpBackClickListener localBackListener = new HelpBackClickListener(this);
        View localView2 = findView(R.id.back);
        localView2.setOnClickListener(localBackListener);
        OpenBrowserClickListener localOpenBrowserClickListener = new OpenBrowserClickListener(this);
        View localView3 = findView(R.id.help_link);
        localView3.setOnClickListener(localOpenBrowserClickListener);
        IntValueAction localIntValueAction = new IntValueAction(0);
        EventBus.getDefault().post(localIntValueAction);
    }

    public int getContainerId() {
        return R.id.content;
    }

    protected int getLayoutId() {
        return R.layout.fragment_registration_help;
    }
}
