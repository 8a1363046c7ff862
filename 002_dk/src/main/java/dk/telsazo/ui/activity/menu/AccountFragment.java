/*
 * Shows an account screen whose back button returns to the previous screen and whose next button
 * opens signup at a later step. An ErrorAction delivered on the main thread also closes the screen
 * through the activity's back handling.
 */
package dk.telsazo.ui.activity.menu;

import dk.telsazo.R;

import android.os.Bundle;

import dk.telsazo.action.ErrorAction;

import unnamed.BaseActivity;
import unnamed.BaseFragment;

public class AccountFragment extends BaseFragment implements BaseActivity.BusListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView(R.id.back).setOnClickListener(new BackClickListener(this));
        findView(R.id.next).setOnClickListener(new SignupClickListener2(this));
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    public void onEventMainThread(ErrorAction action) {
        //close activity
        getActivity().onBackPressed();
    }
}
