/*
 * Shows the external sign-in providers available for a customer id typed into a text field.
 * apply() parses that field and asks UserManager for the providers. The answer arrives as an
 * AuthProvidersEvent in onEventMainThread, which fills the list adapter. Callers can preset the
 * id, and a provider to list first, through the two setters.
 */
package dk.telsazo.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.library.model.login.AuthProvider;
import dk.telsazo.manager.UserManager;

import java.util.Collections;
import java.util.List;

import unnamed.AuthProviderAdapter;
import unnamed.AuthProvidersEvent;
import unnamed.BaseActivity;
import unnamed.BaseFragment;

public class AuthProviderFragment extends BaseFragment implements BaseActivity.ResumeBusListener {

	private EditText idField;
	private View applyButton;
	private ListView providerList;
	private Long selectedId;
	private AuthProviderAdapter providerAdapter;
	String currentProvider;

	public AuthProviderFragment() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_provider_auth;
	}

	@Override
	public int getContainerId() {
		return 0;
	}

	/**
	 * An empty or non-numeric field makes Long.valueOf throw, so selectedId becomes null and the
	 * request gets null. The text "42" gives 42.
	 */
	final void apply() {
		try {
			selectedId = Long.valueOf(idField.getText().toString());
		} catch (NumberFormatException e) {
			selectedId = null;
		}
		UserManager.getInstance().getAuthProviders(getContext(), selectedId);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		idField = findView(R.id.email);
		applyButton = findView(R.id.apply);
		providerList = findView(R.id.provider_list);

		findView(R.id.back).setOnClickListener(new BackClickListener(this));
		providerList.setOnItemClickListener(new AuthProviderClickListener(this));

		providerAdapter = new AuthProviderAdapter(getContext());
		providerList.setAdapter(providerAdapter);

		applyButton.setOnClickListener(new ApplyClickListener(this));

		// The preset id is written into the field before apply() runs. apply() re-parses the field
		// and would otherwise reset selectedId to null.
		if (selectedId != null) {
			idField.setText(String.valueOf(selectedId));
		}

		apply();
	}

	public void onEventMainThread(AuthProvidersEvent event) {
		EventBus.getDefault().post(new PlaceholderAction());
		List<AuthProvider> providers = event.getProviders();
		// The sort runs only when a current provider is set, and it sorts the event's list in
		// place.
		if (currentProvider != null) {
			Collections.sort(providers, new AuthProviderComparator(this));
		}
		providerAdapter.setProviders(providers);
	}

	public void setSelectedId(Long selectedId) {
		this.selectedId = selectedId;
	}

	public void setCurrentProvider(String currentProvider) {
		this.currentProvider = currentProvider;
	}

}
