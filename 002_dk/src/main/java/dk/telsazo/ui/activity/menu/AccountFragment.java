package dk.telsazo.ui.activity.menu;

import android.os.Bundle;

import dk.telsazo.action.ErrorAction;

import unnamed.BaseActivity;
import unnamed.BaseFragment;

/**
 * Offers a back button and a signup button, and leaves on any ErrorAction.
 */
public class AccountFragment extends BaseFragment implements BaseActivity.BusListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView(2131230782).setOnClickListener(new BackClickListener(this));
        findView(2131231060).setOnClickListener(new SignupClickListener2(this));
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return 2131361873;
    }

    public void onEventMainThread(ErrorAction action) {
        //close activity
        getActivity().onBackPressed();
    }
}
