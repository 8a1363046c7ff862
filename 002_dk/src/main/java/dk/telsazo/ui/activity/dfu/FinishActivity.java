/*
 * Closes itself immediately in onCreate, so launching it shows nothing.
 */
package dk.telsazo.ui.activity.dfu;

import android.app.Activity;
import android.os.Bundle;

public class FinishActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
