/*
 * Finishes the held ActivityMyProfile on click, so edits not yet sent through apply are dropped.
 */
package dk.telsazo.ui.activity.users;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final ActivityMyProfile activity;

    CancelClickListener(ActivityMyProfile activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
