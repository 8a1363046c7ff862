/*
 * Dialog button callback. When triggered, it asks its owner to request READ_CONTACTS, passing a
 * ContactsPermissionListener built around this callback, and then dismisses the dialog.
 */
package unnamed;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luseen.simplepermission.permissions.Permission;

class ContactsPermissionCallback implements MaterialDialog.i {
    final PermissionRequester owner;

    ContactsPermissionCallback( PermissionRequester owner ) {
        this.owner = owner;
    }

    @Override
    public void a( MaterialDialog dialog, DialogAction which ) {
        this.owner.requestPermission( new ContactsPermissionListener( this ), new Permission[]{Permission.READ_CONTACTS} );
        dialog.dismiss();
    }
}
