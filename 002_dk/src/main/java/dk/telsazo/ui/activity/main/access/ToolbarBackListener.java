/*
 * Toolbar click handler of the timed-access screen that forwards the tap to the host activity's
 * back handling.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener
    {
        final TimedAccessFragment fragment;

        ToolbarBackListener(TimedAccessFragment fragment)
        {
            this.fragment = fragment;
            }

        public void onClick(View v)
        {
            fragment.getActivity().onBackPressed();
        }
    }
