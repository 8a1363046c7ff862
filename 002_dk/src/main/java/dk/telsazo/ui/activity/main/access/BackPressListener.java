/*
 * Click listener for the details header that forwards the tap to the host activity's back
 * handling, as if back were pressed.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;

class BackPressListener implements View.OnClickListener
    {
        final AccessDetailsFragment fragment;

    BackPressListener(AccessDetailsFragment fragment)
        {
        this.fragment = fragment;
        }

    public void onClick(View v)
        {
        fragment.getActivity().onBackPressed();
        }
    }
