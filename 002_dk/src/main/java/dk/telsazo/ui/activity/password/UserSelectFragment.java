/*
 * Lists the accounts tied to a phone number and, on a pick, calls
 * CustomerManager.confirmPasswordByCode with a new User that carries only the chosen user id.
 * setUsers has to be called before onActivityCreated, because the adapter is built from that list
 * there.
 */
package dk.telsazo.ui.activity.password;

import android.os.Bundle;
import android.widget.ListView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.CustomerManager;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.TextBuilder;
import unnamed.Submittable;

public class UserSelectFragment extends BaseFragment implements
		BaseActivity.ResumeBusListener, Submittable {

	/**
	 * ActivityForgotPassword.onBackPressed finds and removes this fragment by this tag.
	 */
	public static final String FRAGMENT_TAG = "f";
	private ListView userListView;
	private List<User> users;
	/**
	 * Row position written by UserItemClickListener just before it calls apply; it is 0 until
	 * then.
	 */
	int selectedIndex;
	

	@Override
	public int getContainerId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.select_user_layout;
	}

	@Override
	public boolean apply() {
		// Only the user id is copied into a new User, so no other fields of the listed user are
		// sent.
		User u = new User();
		u.setUserId(users.get(selectedIndex).getUserId());
		CustomerManager.getInstance(getActivity())
				.confirmPasswordByCode(u);
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The null check wires the list only once per fragment instance, and only when the view
		// exists.
		if (getView() != null && userListView == null) {
			userListView = (ListView) getView().findViewById(R.id.userListView);
			// Keeps the scrolling parent from taking over touches meant for the list.
			userListView.setOnTouchListener(new UserListTouchListener(this));
			userListView.setAdapter(new UserListAdapter(this, getActivity(),
					R.layout.list_item, android.R.id.text1, users));
			userListView.setOnItemClickListener(new UserItemClickListener(this));
		}
	}

	public void onEventMainThread(RestError e) {
		TextBuilder.of(EventBus.getDefault());
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

}
