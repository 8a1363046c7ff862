/*
 * Opens the help URL from the string resources in whatever app handles VIEW intents. Any
 * exception, such as no app being able to handle the intent, is logged under HelpFragment.TAG6,
 * and the click then does nothing more.
 */
package unnamed;

import dk.telsazo.R;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class OpenBrowserClickListener
        implements View.OnClickListener {
    final HelpFragment fragment;

    OpenBrowserClickListener(HelpFragment paramHelpFragment) {
        fragment = paramHelpFragment;
    }

    public void onClick(View paramView) {
        try {
            Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(fragment.getString(R.string.help_url)));
            fragment.startActivity(localIntent);
        } catch (Exception localException) {
            String str = HelpFragment.TAG6;
            Log.e(str, "Can't start default browser", localException);
        }
    }
}
