/*
 * Asks whether to install a firmware update for the Address passed in EXTRA_ADDRESS. On open it
 * posts IndexAction(8) on the bus. Install launches ActivityDFU with that address and returns
 * RESULT_OK, cancel returns RESULT_CANCELED, and both close the prompt.
 */
package dk.telsazo.ui.activity.dfu;

import dk.telsazo.R;

import android.os.Bundle;
import android.view.View;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.IndexAction;
import dk.telsazo.library.model.Address;

import unnamed.BaseActivity;

/**
 * Activity for prompting use about
 * performing a DFU firmware update
 *
 */
public class ActivityMenuDFUPrompt extends BaseActivity implements BaseActivity.PauseBusListener {

    Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        address = getIntent().getParcelableExtra("EXTRA_ADDRESS");
        // The root is inflated by hand so the same view can be passed to postInvalidate.
        View rootView = getLayoutInflater().inflate(R.layout.activity_menu_dfu_prompt, null, false);
        setContentView(rootView);

        IndexAction action = new IndexAction(8);
        EventBus.getDefault().post(action);

        View okView = findViewById(R.id.install);
        View cancelView = findViewById(R.id.cancel_button);

        postInvalidate(rootView);

        okView.setOnClickListener(new StartDfuClickListener(this));
        cancelView.setOnClickListener(new CancelDfuClickListener(this));
    }

    @Override
    public int getContainerId() {
        return 0;
    }
}
