/*
 * Install button of the prompt: opens ActivityDFU with the prompt's Address, then returns
 * RESULT_OK and closes. A null Address makes ActivityDFU fall back to its string extras.
 */
package dk.telsazo.ui.activity.dfu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class StartDfuClickListener implements View.OnClickListener {
    final ActivityMenuDFUPrompt activity;

    StartDfuClickListener(ActivityMenuDFUPrompt activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ActivityDFU.class);
        intent.putExtra("EXTRA_ADDRESS", activity.address);
        activity.startActivity(intent);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
