/*
 * When the activity is created the list is set to multiple choice and filled from AccessManager's
 * state; each ItemPairEvent or ItemEvent on the main thread rebuilds it. A tap sends the tapped
 * notifier and the row's new check state to AccessManager.updateDevice.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.IndexAction;
import dk.telsazo.event.access.ItemEvent;
import dk.telsazo.event.access.ItemPairEvent;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.Notifier;
import dk.telsazo.manager.AccessManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification settings reached from an address: one row per notifier of the loaded access
 * state, checked while it is enabled. A tap sends the new setting.
 */
public class KeySettingsFragment extends BaseFragment implements BaseActivity.ResumeBusListener {
    Address address;
    private ListView listView;
    private List<Notifier> notifiers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_key_settings;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().post(new IndexAction(0));
        listView = (ListView) findView(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A multiple-choice ListView toggles the row before calling this listener, so
                // isItemChecked already gives the new state, not the old one.
                AccessManager.getInstance(getActivity()).updateDevice(notifiers.get(position), listView.isItemChecked(position));
            }
        });
        showNotifiers();
    }

    /**
     * Rows follow the manager's list; a row is checked while its notifier is enabled.
     */
    void showNotifiers() {
        List<Notifier> devices = AccessManager.getInstance(getActivity()).getState().devices;
        // A copy keeps row positions matched to notifiers until the next rebuild, whatever the
        // manager's list does meanwhile; a null list gives an empty page.
        notifiers = devices == null ? new ArrayList<Notifier>() : new ArrayList<>(devices);
        List<String> names = new ArrayList<>();
        for (Notifier notifier : notifiers) {
            // A notifier without a user still gets a blank row, so rows and notifiers stay at the
            // same positions.
            names.add(notifier.getUser() == null ? "" : notifier.getUser().getFullName());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        // Checks are set after the new adapter is attached, since setAdapter clears earlier
        // choices.
        for (int i = 0; i < notifiers.size(); i++) {
            listView.setItemChecked(i, notifiers.get(i).isEnabled());
        }
    }

    public void onEventMainThread(ItemPairEvent event) {
        showNotifiers();
    }

    public void onEventMainThread(ItemEvent event) {
        showNotifiers();
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
