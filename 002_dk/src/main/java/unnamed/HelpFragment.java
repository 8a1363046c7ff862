package unnamed;

import android.os.Bundle;
import android.view.View;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IntValueAction;

public class HelpFragment extends BaseFragment {
    /**
     * Also used as the log tag by OpenBrowserClickListener.
     */
    public static final String TAG6 = "dl";

    /**
     * Wires the navigate, back and browser buttons, then posts IntValueAction(0). Unlike
     * LockSettingsFragment2, it posts no IndexAction.
     */
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        View.OnClickListener localOnClickListener = new NavigateClickListener2(this);
        View localView1 = findView(2131231060);
        localView1.setOnClickListener(localOnClickListener);
        HelpBackClickListener localBackListener = new HelpBackClickListener(this);
        View localView2 = findView(2131230782);
        localView2.setOnClickListener(localBackListener);
        OpenBrowserClickListener localOpenBrowserClickListener = new OpenBrowserClickListener(this);
        View localView3 = findView(2131230825);
        localView3.setOnClickListener(localOpenBrowserClickListener);
        IntValueAction localIntValueAction = new IntValueAction(0);
        EventBus.getDefault().post(localIntValueAction);
    }

    public int getContainerId() {
        return 2131230837;
    }

    protected int getLayoutId() {
        return 2131361901;
    }
}
