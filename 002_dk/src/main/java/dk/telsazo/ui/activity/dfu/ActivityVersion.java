/*
 * Returns a version code to the caller without showing any UI. Only the ACTION_VERSION action gets
 * RESULT_OK with KEY_VERSION set to 174; any other action gets RESULT_CANCELED with no data, and
 * the activity finishes at once.
 */
package dk.telsazo.ui.activity.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity returning the
 * version code to the caller
 *
 */
public class ActivityVersion extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String action = getIntent().getAction();
        if ("ACTION_VERSION".equals(action)) {
            Intent intent = new Intent();
            intent.putExtra("KEY_VERSION", 174);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }
}
