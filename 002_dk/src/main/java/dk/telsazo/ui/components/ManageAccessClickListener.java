/*
 * Click handler that posts a PageChangeAction for the manage-access page on the default EventBus
 * and clears the clicked view's pressed state 100 ms later.
 */
package dk.telsazo.ui.components;

import android.view.View;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.PageChangeAction;

class ManageAccessClickListener implements View.OnClickListener
    {

        ManageAccessClickListener(AnimationViewMain main) {
        }

        @Override
        public void onClick(final View view) {
            view.postDelayed(new ManageAccessUnpressRunnable(this, view), 100);
            EventBus.getDefault().post(new PageChangeAction(PageChangeAction.Type.MANAGE_ACCESS));
        }
    }
