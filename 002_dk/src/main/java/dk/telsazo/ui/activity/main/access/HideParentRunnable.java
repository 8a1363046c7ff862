/*
 * Runs 2000 ms after a successful share and clears the parent fragment's back stack to leave the
 * flow. Any exception, such as one from a missing parent, is caught and nothing more happens.
 */
package dk.telsazo.ui.activity.main.access;

import unnamed.BaseFragment;

class HideParentRunnable implements Runnable
    {
        final AccessDetailsFragment fragment;

        HideParentRunnable(AccessDetailsFragment fragment)
        {
            this.fragment = fragment;
            }

        public void run()
        {
            try {
            BaseFragment parentFragment = (BaseFragment)fragment.getParentFragment();
            parentFragment.clearBackStack();
            } catch (Exception e) {
                String tag = AccessDetailsFragment.TAG;
            }
        }
    }
