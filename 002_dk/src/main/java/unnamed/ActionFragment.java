/*
 * Registration screen fragment. onCreateView lets the base class inflate the layout from
 * getLayoutId and attaches a listener bound to this fragment to the next view. onActivityCreated
 * posts an IndexAction with 0 on the default event bus.
 */
package unnamed;

import dk.telsazo.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IndexAction;

public class ActionFragment
extends BaseFragment {
    static {
        ActionFragment.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        EventBus.getDefault().post(new IndexAction(0));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // rootView comes from the base onCreateView call above, so that call must run before this
        // lookup.
        View view = this.rootView.findViewById(R.id.next);
        view.setOnClickListener(new ActionFragmentClickListener(this));
        return this.rootView;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_registration_action;
    }
}
