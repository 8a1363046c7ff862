/*
 * Shows the detail screen for one address. Once the activity exists, it posts an index action and
 * binds six text views from the layout. It shows or hides four of those views depending on which
 * settings objects the address's unit holds, then attaches a click listener to each view.
 * setAddress must be called before onActivityCreated, because that method dereferences the
 * address, its unit and the unit settings without any null check.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.action.IndexAction;
import dk.telsazo.library.model.Address;

public class AddressDetailFragment extends BaseFragment {

    /**
     * Package-visible and null until setAddress runs; onActivityCreated requires it to be
     * non-null.
     */
    Address address;
    private TextView phoneView;
    private TextView emailView;
    private TextView faxView;
    private TextView mapView;
    private TextView nameView;
    private TextView homeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.address_shipping_details;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        de.greenrobot.event.EventBus.getDefault().post(new IndexAction(0));

        nameView = (TextView) findView(R.id.address_name);
        homeButton = (TextView) findView(R.id.home);
        phoneView = (TextView) findView(R.id.phone);
        emailView = (TextView) findView(R.id.email);
        faxView = (TextView) findView(R.id.fax);
        mapView = (TextView) findView(R.id.map);

        // A view stays visible only when its settings object is non-null; the phone and email
        // views both follow the lock settings, so they appear and disappear together.
        phoneView.setVisibility(address.getUnit().getUnitSettings().getLockSettings() != null ? View.VISIBLE : View.GONE);
        emailView.setVisibility(address.getUnit().getUnitSettings().getLockSettings() != null ? View.VISIBLE : View.GONE);
        faxView.setVisibility(address.getUnit().getUnitSettings().getBuzzerSettings() != null ? View.VISIBLE : View.GONE);
        mapView.setVisibility(address.getUnit().getUnitSettings().getButtonSettings() != null ? View.VISIBLE : View.GONE);

        nameView.setText(address.getShortName());

        // Each listener is handed this fragment, so its click handler can reach the fragment's
        // state.
        homeButton.setOnClickListener(new HomeClickListener(this));
        phoneView.setOnClickListener(new RequestClickListener(this));
        emailView.setOnClickListener(new EmailClickListener(this));
        faxView.setOnClickListener(new ActionClickListener(this));
        mapView.setOnClickListener(new ClickHandler(this));
    }
}
