/*
 * Fragment page with a single button. Once the activity exists, a click on that button makes the
 * parent fragment pop back to its main menu page, through ParentNavigateClickListener.
 */
package unnamed;

import dk.telsazo.R;
import android.os.Bundle;

public class ButtonFragment
        extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView(R.id.registration_activity_fragment_setup_unit_scan_qrcode_button).setOnClickListener(new ParentNavigateClickListener(this));
    }


    @Override
    public int getContainerId() {
        return 0;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_registration_fragment_button;
    }
}
