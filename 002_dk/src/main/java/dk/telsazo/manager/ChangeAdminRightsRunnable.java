/*
 * Background job that grants or removes one user's admin rights through ApiClient2, then fetches
 * the user list again and posts it as a UserListWrapper for AccessManager's handler to name, sort
 * and store. On success it also posts UserEvent. Any exception, including one from the reload,
 * posts UserAccessEvent with the same user and flag.
 */
package dk.telsazo.manager;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.event.access.UserAccessEvent;
import dk.telsazo.event.access.UserEvent;
import dk.telsazo.library.model.login.User;

import unnamed.ApiClient2;
import unnamed.UserListWrapper;

class ChangeAdminRightsRunnable implements Runnable {
    final boolean isAdmin;
    final User user;
    final AccessManager manager;

    ChangeAdminRightsRunnable(AccessManager manager, boolean isAdmin, User user) {
        this.manager = manager;
        this.isAdmin = isAdmin;
        this.user = user;
    }

    @Override
    public void run() {
        try {
            if (this.isAdmin) {
                ApiClient2.setAdmin(this.manager.context, this.user);
            } else {
                ApiClient2.removeAdmin(this.manager.context, this.user);
            }
            EventBus.getDefault().post(new UserListWrapper(ApiClient2.getUsers(this.manager.context)));
            EventBus.getDefault().post(new UserEvent(this.user, this.isAdmin));
        } catch (Exception e) {
            Log.e(AccessManager.LOG_TAG, "Can't change admin rights", e);
            // Also reached when the rights change worked but the reload failed, so failure is
            // reported in that case too.
            EventBus.getDefault().post(new UserAccessEvent(this.user, this.isAdmin));
        }
    }
}
