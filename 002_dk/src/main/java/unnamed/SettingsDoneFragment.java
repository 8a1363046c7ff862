/*
 * Shows the settings-done layout and hands its only button to the activity's back handling, so
 * leaving this page behaves like pressing the back key.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import dk.telsazo.R;

/**
 * Tells that the lock took the new settings; done goes back.
 */
public class SettingsDoneFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings_done;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wired up in onActivityCreated, after the layout is inflated, so findView can reach the
        // next button.
        findView(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }
}
