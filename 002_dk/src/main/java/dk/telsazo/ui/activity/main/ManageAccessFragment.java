package dk.telsazo.ui.activity.main;

import android.os.Bundle;
import android.widget.ExpandableListView;

import dk.telsazo.R;
import dk.telsazo.manager.AccessManager;

import unnamed.AccessListAdapter;
import unnamed.BaseActivity;

/**
 * Manage-access page of the main screen: the addresses with the keys given to them, where the
 * user's own key is switched on or off and other users' keys are removed.
 */
public class ManageAccessFragment extends ActivityMain.MainPage implements BaseActivity.PauseBusListener {

    private AccessListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manage_access;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (adapter == null) {
            adapter = new AccessListAdapter(getActivity());
            ((ExpandableListView) findView(R.id.listView)).setAdapter(adapter);
        }
    }

    /**
     * The access state is published once users, addresses, keys and notifiers are all loaded.
     */
    public void onEventMainThread(AccessManager.ManagerState state) {
        adapter.setData(state);
        adapter.notifyDataSetChanged();
    }
}
