/*
 * Opens ActivityChangePassword on click, using the held ActivityMyProfile as the Intent's context
 * and launcher. The profile screen is not finished, so it stays open beneath.
 */
package dk.telsazo.ui.activity.users;

import android.content.Intent;
import android.view.View;

import dk.telsazo.ui.activity.login.ActivityChangePassword;

class ChangePasswordClickListener implements View.OnClickListener
{
    final ActivityMyProfile activity;

    ChangePasswordClickListener(ActivityMyProfile activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startActivity(new Intent(activity, ActivityChangePassword.class));
    }
}
