/*
 * On activity creation, this fragment posts IndexAction(8) to the default EventBus and schedules
 * DelayedStartRunnable to run one second later.
 */
package unnamed;

import dk.telsazo.R;

import android.os.Bundle;

import dk.telsazo.action.IndexAction;

public class DelayedStartFragment extends BaseFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // postDelayed runs the runnable on the view's UI thread, so the event below is posted
        // before the runnable runs.
        rootView.postDelayed(new DelayedStartRunnable(this), 1000L);
        de.greenrobot.event.EventBus.getDefault().post(new IndexAction(8));
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_registration_delayed_start;
    }
}
