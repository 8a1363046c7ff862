/*
 * Requests drag-and-drop permissions for a drop event on API 24 and newer. It returns a wrapper
 * when the platform grants them, and null otherwise.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;

public final class DragPermissionsCompat {

    private DragPermissionsCompat(Object permissions) {
    }

    public static DragPermissionsCompat create(Activity activity, DragEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final DragAndDropPermissions permissions
                    = activity.requestDragAndDropPermissions(event);
            // Callers must handle null both here and on older releases.
            return permissions != null ? new DragPermissionsCompat(permissions) : null;
        } else {
            return null;
        }
    }
}
