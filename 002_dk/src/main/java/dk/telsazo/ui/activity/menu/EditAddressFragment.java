/*
 * Edits an address's name. apply sends a new name through AccessManager.sendInvitation, and a
 * later AddressListWrapper event syncs the address and closes the screen. The address comes from
 * setAddress, or from the saved state under KEY_ADDRESS after recreation.
 */
package dk.telsazo.ui.activity.menu;

import dk.telsazo.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import dk.telsazo.library.model.Address;
import dk.telsazo.manager.AccessManager;

import java.util.List;

import unnamed.AddressListWrapper;
import unnamed.Applicable;
import unnamed.EditorApplyListener;
import unnamed.BaseActivity;
import unnamed.BaseFragment;

public class EditAddressFragment extends BaseFragment implements Applicable, BaseActivity.ResumeBusListener {

    Address address;

    EditText nameInput;

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_address;
    }

    @Override
    public boolean apply() {
        String newName = nameInput.getText().toString();
        // Only a non-empty name that differs from the current one is sent, and apply returns true
        // either way. For example, with the name Home, an input of Home or an empty input sends
        // nothing.
        if (!address.getName().equals(newName) &&
            !TextUtils.isEmpty(newName)) {
            AccessManager.getInstance(getActivity())
                .sendInvitation(address.getAddressId(), newName);
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View applyButton = findView(R.id.update);
        nameInput = (EditText) findView(R.id.name);
        nameInput.setText(address.getName());
        nameInput.setOnEditorActionListener(new EditorApplyListener(this));
        nameInput.addTextChangedListener(new TextChangeWatcher(this, applyButton));
        applyButton.setOnClickListener(new ApplyClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance keeps the address given by setAddress; only a recreated instance reads
        // it back from the bundle.
        if (savedInstanceState!=null){
            address = (Address) savedInstanceState.getParcelable("KEY_ADDRESS");
        }
    }

    /**
     * Copies the name and short name from the list entry with the same id, then sets the name to
     * the input text, so the typed name is what remains. A null id skips the lookup. The handler
     * always ends with the host's back handling.
     */
    public void onEventMainThread(AddressListWrapper managerState) {
        if (address.getAddressId() != null) {
            List<Address> addresses = managerState.addresses;
            for (Address a: addresses){
                if (address.getAddressId().equals(a.getAddressId())){
                    address.setName(a.getName());
                    address.setShortName(a.getShortName());
                    break;
                }
            }
        }
        address.setName(nameInput.getText().toString());
        getHostActivity().handleBackPress();
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("KEY_ADDRESS", address);
    }

}
