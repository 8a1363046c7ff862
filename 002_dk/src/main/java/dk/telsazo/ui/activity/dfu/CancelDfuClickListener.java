/*
 * Cancel button of the update prompt: records RESULT_CANCELED before finishing, since a result set
 * after finish would not reach the caller.
 */
package dk.telsazo.ui.activity.dfu;

import android.app.Activity;
import android.view.View;

class CancelDfuClickListener implements View.OnClickListener {
    final ActivityMenuDFUPrompt activity;

    CancelDfuClickListener(ActivityMenuDFUPrompt activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
