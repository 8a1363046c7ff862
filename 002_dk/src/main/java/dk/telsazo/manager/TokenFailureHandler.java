/*
 * Failure listener for the Firebase instance-ID lookup started by LoginWithTokenTask; onFailure
 * changes no state.
 */
package dk.telsazo.manager;

import com.google.android.gms.tasks.OnFailureListener;

class TokenFailureHandler implements OnFailureListener {

    TokenFailureHandler(final LoginWithTokenTask task) {
    }

    @Override
    public void onFailure(final Exception exception) {
        String tag = UserManager.TAG;
    }
}
