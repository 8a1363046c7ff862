/*
 * Forwards a click on the view it is attached to to ActivityMyProfile.apply, dropping the boolean
 * result.
 */
package dk.telsazo.ui.activity.users;

import android.view.View;

class ApplyClickListener implements View.OnClickListener
{
    final ActivityMyProfile activity;

    ApplyClickListener(ActivityMyProfile activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.apply();
    }
}
